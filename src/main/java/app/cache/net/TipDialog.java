/*
 * Builds a modal tip dialog that shows a message, an optional percentage and up to two action
 * buttons, and picks its view tree at runtime from layouts looked up by name. The constructor
 * calls initView, which reads layoutMode from ConfigStore and then takes the custom layout if its
 * resource exists, else the standard one, else a simple fallback. Each of the three paths fills
 * the shared view fields. Callers then attach handlers through setPrimaryListener and
 * setSecondaryListener, which store listeners that the layout's own click handlers read at click
 * time. setProgress and setTitle only reach views that the simple path looks up, while the other
 * two paths make the window full screen over a dimmed backdrop.
 */
package app.cache.net;

import app.asset.crypto.LogUtils;
import app.asset.crypto.ConfigStore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.toast.DensityUtil2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.zqps.vivo.R;

import java.text.DecimalFormat;

/**
 * Holds the views found by whichever init path ran. Any field that path does not look up stays
 * null, so the path taken decides which later calls have an effect.
 */
public class TipDialog extends Dialog {
    public TextView percentText;
    public ImageView bannerImage;
    public TextView messageText;
    public View primaryButton;
    public View secondaryButton;
    public TextView titleText;
    public TextView progressText;
    public ImageView progressIcon;
    public ImageView closeImage;
    public LinearLayout bottomButtonRow;
    public LinearLayout topButtonRow;
    /**
     * Resource ids of the two button rows, kept as ints because the standard path also uses them
     * as anchors in RelativeLayout rules.
     */
    public int bottomRowId;
    public ImageView confirmImage;
    public int topRowId;
    public LinearLayout contentLayout;
    /**
     * Read from ConfigStore before any layout is built. In the standard layout, 0 or 1 picks which
     * button row sits below the other. In the custom layout it picks which choice starts selected.
     * Any other value keeps what the XML declares.
     */
    public int layoutMode;

    /**
     * All view setup happens during construction, so the setters below act on views that already
     * exist. progress is a whole percent, and message must be non-null for the simple and standard
     * paths.
     */
    public TipDialog(Context context, int progress, String message) {
        super(context);
        initView(context, progress, message);
    }

    /**
     * Takes a fraction and shows it as a truncated whole percent between two decoded strings; for
     * example 0.456 becomes 45. Zero, a negative value, or a dialog built by the standard or
     * custom path leaves the views unchanged, since only the simple path sets progressText and
     * progressIcon.
     */
    public void setProgress(float f) {
        if (f > 0.0f && progressText != null && progressIcon != null) {
            progressText.setText(StringDecoder.decryptString(new byte[]{}, 10) + ((int) (f * 100.0f)) + StringDecoder2.decode(new byte[]{},125));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after setContentView in the standard and custom paths, so the window spans the screen
     * with a half-strength dim behind its transparent background.
     */
    public final void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(1024 | 2);// 全屏、背景变暗
            window.getDecorView().setPadding(0, 0, 0, 0);// 设置内边距为0
            window.setBackgroundDrawable(new ColorDrawable(0));// 透明背景
            window.setLayout(-1, -1);// 满屏显示
            window.setDimAmount(0.5f);// 设置蒙层，越小越亮
        }
    }

    /**
     * getIdentifier returns 0 when a name has no matching resource, which is why each resolved id
     * is tested with > 0 below.
     */
    public void initView(Context context, int progress, String message) {
        int layoutIdNormal = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},123), StringDecoder.decryptString(new byte[]{},41), getContext().getPackageName());
        int layoutIdCustom = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},12), StringDecoder.decryptString(new byte[]{},34), getContext().getPackageName());
        // Must run before a layout path starts, because both the standard and custom paths branch
        // on layoutMode.
        layoutMode = ConfigStore.getInt(StringDecoder2.decode(new byte[]{},229), StringDecoder.decryptString(new byte[]{},38), 0);
        // Collects the mode, the progress and both resolved layout ids into one debug log line.
        String msg = StringDecoder2.decode(new byte[]{},191) + layoutMode + StringDecoder.decryptString(new byte[]{},122) + progress +
                StringDecoder2.decode(new byte[]{},159) + layoutIdNormal + StringDecoder.decryptString(new byte[]{},186) + layoutIdCustom;
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{},207), msg);
        // 优先使用自定义布局，其次标准布局，都没有时使用简单布局
        if (layoutIdCustom > 0) {
            initCustomLayout(context, progress, message, layoutIdCustom);
        } else if (layoutIdNormal > 0) {
            initStandardLayout(context, progress, message, layoutIdNormal);
        } else {
            initSimpleLayout(context, progress, message);
        }
    }

    /**
     * A null listener hides the secondary button with GONE so it takes no space. Any other
     * listener shows the button and is stored for the handler installed by the init path.
     * secondaryButton must already have been found.
     */
    public void setSecondaryListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        secondaryButton.setVisibility(visibility);
        secondaryListener = listener;
    }

    /**
     * Same rule as the secondary setter. In the simple path this is the only way the primary
     * button becomes visible, since that path starts it hidden.
     */
    public void setPrimaryListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        primaryButton.setVisibility(visibility);
        primaryListener = listener;
    }

    /**
     * The handlers installed by the init paths read these fields at click time, so setting or
     * replacing a listener after construction still takes effect. A null listener makes the click
     * do nothing.
     */
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;
    // 自定义布局中当前选中的是否为主选项
    public boolean primaryActive = true;

    /**
     * Fallback used when neither named layout exists. It keeps a centered, wrap-content window
     * instead of the full-screen one, and it is the only path that finds progressText,
     * progressIcon and titleText.
     */
    public final void initSimpleLayout(Context context, int progress, String message) {
        String packageName = context.getPackageName();
        Window window = getWindow();
        // The attributes object is changed and then written back with setAttributes, so the window
        // applies the new gravity and size.
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);

        // The layout is resolved by a decoded name and inflated without a parent, then installed
        // as the whole content view.
        int layoutId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},6), StringDecoder.decryptString(new byte[]{},201), context.getPackageName());
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        // R.id.txt_kfdh is looked up through the generated R class rather than by name, and its
        // text is set to a decoded string.
        TextView qqGroupTextView = viewGroup.findViewById(R.id.txt_kfdh);
        qqGroupTextView.setText(StringDecoder2.decode(new byte[]{},45));
        setContentView(viewGroup);

        int bgId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},10), StringDecoder.decryptString(new byte[]{},106), packageName);
        getWindow().setBackgroundDrawableResource(bgId);

        // Only a positive progress is shown. It is divided by 100 before formatting, so 45 reaches
        // the DecimalFormat as 0.45, and a decoded suffix is appended.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decryptString(new byte[]{},51));
            TextView percentTextView = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},54), StringDecoder.decryptString(new byte[]{},28), context.getPackageName()));
            if (percentTextView != null) {
                percentTextView.setText(df.format(progress / 100.0) + StringDecoder.decryptString(new byte[]{},81));
            }
        }
        // message must be non-null here. An empty message leaves the layout's own text in place.
        if (message.length() > 0) {
            TextView msgTextView = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},36), StringDecoder2.decode(new byte[]{},164), context.getPackageName()));
            if (msgTextView != null) {
                // A TextView marquee only scrolls while the view has focus, so focus is made
                // possible and requested. The repeat limit of -1 keeps it scrolling without end.
                msgTextView.setHorizontallyScrolling(true);
                msgTextView.setMarqueeRepeatLimit(-1);
                msgTextView.setClickable(true);
                msgTextView.setFocusableInTouchMode(true);
                msgTextView.requestFocus();
                msgTextView.setText(message);
            }
        }
        progressText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},200), StringDecoder.decryptString(new byte[]{},109), context.getPackageName()));
        progressIcon = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},173), StringDecoder2.decode(new byte[]{},105), context.getPackageName()));
        // A view with this id closes the dialog. If the layout has no such view, the step is
        // skipped.
        ImageView imageView = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},195), StringDecoder2.decode(new byte[]{},250), context.getPackageName()));
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The click handler forwards to whatever primaryListener holds at click time rather than
        // capturing it now.
        primaryButton = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},119), StringDecoder.decryptString(new byte[]{},204), context.getPackageName()));
        if (primaryButton != null) {
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (primaryListener != null) {
                        primaryListener.onClick(v);// 转发点击事件
                    }
                }
            });
        }
        // Both buttons start hidden here and only appear once the matching setter receives a
        // non-null listener.
        primaryButton.setVisibility(View.GONE);

        secondaryButton = findViewById(context.getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},158), StringDecoder2.decode(new byte[]{},94), context.getPackageName()));
        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(v);// 转发点击事件
                    }
                }
            });
        }
        secondaryButton.setVisibility(View.GONE);

        titleText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{},11), StringDecoder2.decode(new byte[]{},180), context.getPackageName()));
    }

    /**
     * Inflates the named layout and collects its views into the shared fields. It then wires
     * dismiss and listener forwarding, and sizes the content box and banner for landscape or
     * portrait before installing the view full screen.
     */
    public final void initStandardLayout(Context context, int progress, String message, int layoutId) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        int contentId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},223), StringDecoder2.decode(new byte[]{},157), getContext().getPackageName());
        int logoId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},224), StringDecoder2.decode(new byte[]{},90), getContext().getPackageName());
        contentLayout = dialogView.findViewById(contentId);
        bannerImage = (ImageView) dialogView.findViewById(logoId);
        messageText = (TextView) dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},70), StringDecoder2.decode(new byte[]{},104), getContext().getPackageName()));
        percentText = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},248), StringDecoder.decryptString(new byte[]{},8), getContext().getPackageName()));
        primaryButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},185), StringDecoder.decryptString(new byte[]{},239), getContext().getPackageName()));
        secondaryButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},82), StringDecoder2.decode(new byte[]{},182), getContext().getPackageName()));
        closeImage = (ImageView) dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},205), StringDecoder.decryptString(new byte[]{},224), getContext().getPackageName()));
        topRowId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},126), StringDecoder2.decode(new byte[]{},186), getContext().getPackageName());
        bottomRowId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},117), StringDecoder.decryptString(new byte[]{},121), getContext().getPackageName());
        // bottomButtonRow receives the view whose id is topRowId, and topButtonRow the view whose
        // id is bottomRowId, so the rules below are best read by id.
        bottomButtonRow = dialogView.findViewById(topRowId);
        topButtonRow = dialogView.findViewById(bottomRowId);
        // Mode 0 puts the bottomRowId view below the topRowId view, and mode 1 puts the topRowId
        // view below the bottomRowId view, so the two modes swap the rows' vertical order. Either
        // way the moved row gets full width, wrap-content height and a 10dp top margin.
        if (layoutMode == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            // Rule verb 3 is the value of RelativeLayout.BELOW.
            layoutParams.addRule(3, topRowId); // 放在顶部下方
            layoutParams.topMargin = DensityUtil2.dip2px(context, 10);
            topButtonRow.setLayoutParams(layoutParams);
        } else if (layoutMode == 1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.addRule(RelativeLayout.BELOW, bottomRowId);
            layoutParams.topMargin = DensityUtil2.dip2px(context, 10);
            bottomButtonRow.setLayoutParams(layoutParams);
        }
        // Like the simple path, 45 is formatted as 0.45 with a decoded suffix. Zero or a negative
        // progress keeps the layout's text.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decryptString(new byte[]{},119));
            if (percentText != null) {
                String progressStr = df.format(progress / 100.0) + StringDecoder2.decode(new byte[]{},168);
                percentText.setText(progressStr);
            }
        }
        if (message.length() > 0) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                // Clicking asks for focus again, so the marquee resumes if focus moved to another
                // view.
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });
            }
        }
        // closeImage and both buttons are used without a null check, so the inflated layout must
        // contain all three.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (primaryListener != null) {
                    primaryListener.onClick(v);
                }
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondaryListener != null) {
                    secondaryListener.onClick(v);
                }
            }
        });
        // Screen size in pixels decides between the landscape branch, taken only when width
        // exceeds height, and the portrait branch.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int logoHeight = DensityUtil2.dip2px(getContext(), 60);
        int minContentHeight = DensityUtil2.dip2px(getContext(), 350);
        String sizeMsg = StringDecoder2.decode(new byte[]{},54) + minContentHeight + StringDecoder2.decode(new byte[]{},36) + screenWidth + StringDecoder.decryptString(new byte[]{},26) + screenHeight;
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{},251), sizeMsg);
        if (screenWidth > screenHeight) {
            // The box is capped at the screen height. For example, if dip2px gives 700 for 350dp
            // on a 1920x1080 screen, contentHeight stays 700. On a 1280x600 screen it drops to
            // 600.
            int contentHeight = minContentHeight > screenHeight ? screenHeight : minContentHeight;
            // Width is contentHeight minus the banner height, and height is 10dp less again. With
            // 700, a banner of 120 and 10dp as 20, the box is 580 wide by 560 tall.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentHeight - logoHeight, contentHeight - logoHeight - DensityUtil2.dip2px(getContext(), 10));
            contentParams.bottomMargin = logoHeight * -1;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(contentParams);
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{},205), StringDecoder2.decode(new byte[]{},206) + contentHeight);
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{},53), StringDecoder2.decode(new byte[]{},46) + logoHeight);
            int logoMargin = DensityUtil2.dip2px(getContext(), 70);
            // The banner is narrower than the box by twice the 70dp margin. With 700 and 70dp as
            // 140, it is 420 wide and one banner height tall.
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(contentHeight - logoMargin * 2, logoHeight);
            // The negative bottom margin pulls the banner 34dp down into the box it sits above.
            logoParams.bottomMargin = DensityUtil2.dip2px(getContext(), -34);
            logoParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
            logoParams.addRule(RelativeLayout.ABOVE, contentId);
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerImage.setLayoutParams(logoParams);

            // The close button is a 40dp square to the right of the banner, offset 10dp sideways
            // and 18dp down.
            int buttonSize  = DensityUtil2.dip2px(getContext(), 40);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            buttonParams.addRule(RelativeLayout.RIGHT_OF, logoId);
            buttonParams.leftMargin = DensityUtil2.dip2px(getContext(), 10);
            buttonParams.topMargin = DensityUtil2.dip2px(getContext(), 18);
            closeImage.setLayoutParams(buttonParams);
        } else {
            // Portrait keeps the box at the full 350dp height and full width less 30dp on each
            // side. The banner spans the width less 70dp on each side and overlaps the box by
            // 22dp.
            int contentMargin = DensityUtil2.dip2px(getContext(), 30);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, minContentHeight);
            contentParams.rightMargin = contentMargin;
            contentParams.leftMargin = contentMargin;
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(contentParams);
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(-1, logoHeight);
            logoParams.rightMargin = DensityUtil2.dip2px(getContext(), 70);
            logoParams.leftMargin = DensityUtil2.dip2px(getContext(), 70);
            logoParams.bottomMargin = DensityUtil2.dip2px(getContext(), -22);
            logoParams.addRule(RelativeLayout.ABOVE, contentId);
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerImage.setLayoutParams(logoParams);
        }
        // A window feature has to be requested before content is set, so this call must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        configureWindow();
    }

    /**
     * Turns the two buttons into a choice and confirmImage into the action. Tapping a button only
     * moves the selection. Tapping confirmImage calls the listener of the selected choice.
     */
    public final void initCustomLayout(Context context, int progress, String message, int layoutId) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        int contentId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},45), StringDecoder.decryptString(new byte[]{},227), getContext().getPackageName());
        contentLayout = dialogView.findViewById(contentId);
        messageText = (TextView) dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},135), StringDecoder2.decode(new byte[]{},196), getContext().getPackageName()));
        percentText = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},227), StringDecoder.decryptString(new byte[]{},247), getContext().getPackageName()));
        primaryButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},106), StringDecoder2.decode(new byte[]{},168), getContext().getPackageName()));
        secondaryButton = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},68), StringDecoder.decryptString(new byte[]{},203), getContext().getPackageName()));
        closeImage = (ImageView) dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},152), StringDecoder2.decode(new byte[]{},76), getContext().getPackageName()));
        confirmImage = (ImageView) dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},43), StringDecoder.decryptString(new byte[]{},220), getContext().getPackageName()));
        // Two background resources mark the selected and unselected choice. The choices are the
        // LinearLayouts found next, not the button fields themselves.
        int selectedBgId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},192), StringDecoder2.decode(new byte[]{},32), getContext().getPackageName());
        int unselectedBgId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},103), StringDecoder.decryptString(new byte[]{},200), getContext().getPackageName());
        int primaryButtonId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},49), StringDecoder2.decode(new byte[]{},249), getContext().getPackageName());
        int secondaryButtonId = getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},227), StringDecoder.decryptString(new byte[]{},186), getContext().getPackageName());
        LinearLayout primaryLayout = dialogView.findViewById(primaryButtonId);
        LinearLayout secondaryLayout = dialogView.findViewById(secondaryButtonId);
        // Mode 0 preselects the primary choice and mode 1 the secondary. Any other value leaves
        // primaryActive at its default of true and keeps the backgrounds from the layout.
        if (layoutMode == 0) {
            primaryActive = true;
            primaryLayout.setBackgroundResource(selectedBgId);
            secondaryLayout.setBackgroundResource(unselectedBgId);
        } else if (layoutMode == 1) {
            primaryActive = false;
            secondaryLayout.setBackgroundResource(selectedBgId);
            primaryLayout.setBackgroundResource(unselectedBgId);
        }
        // Here a decoded prefix goes before the formatted value, where the other paths append a
        // suffix instead. For example, 45 is still passed in as 0.45.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decryptString(new byte[]{},104));
            if (percentText != null) {
                String progressStr = df.format(progress / 100.0);
                percentText.setText(StringDecoder.decryptString(new byte[]{},18) + progressStr);
            }
        }
        // TextUtils.isEmpty also accepts null, so unlike the other two paths a null message is
        // simply skipped here.
        if (!TextUtils.isEmpty(message) && messageText != null) {
            messageText.setText(message);
            messageText.setHorizontallyScrolling(true);
            messageText.setMarqueeRepeatLimit(-1);
            messageText.setClickable(true);
            messageText.setFocusableInTouchMode(true);
            messageText.requestFocus();
            messageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                }
            });
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Unlike the other paths, these handlers never call primaryListener or secondaryListener.
        // They only record the choice and swap the two backgrounds.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                primaryActive = true;
                primaryLayout.setBackgroundResource(selectedBgId);
                secondaryLayout.setBackgroundResource(unselectedBgId);
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                primaryActive = false;
                secondaryLayout.setBackgroundResource(selectedBgId);
                primaryLayout.setBackgroundResource(unselectedBgId);
            }
        });
        // closeImage, both buttons and confirmImage must all exist in the layout, since each gets
        // a listener without a null check.
        confirmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickMsg = StringDecoder.decryptString(new byte[]{},224) + primaryActive;
                LogUtils.debug(StringDecoder2.decode(new byte[]{},176), clickMsg);
                View.OnClickListener targetListener;
                // If the secondary choice is selected and only a primary listener was set, the tap
                // does nothing. The selection itself is kept either way.
                if (primaryActive) {
                    if (primaryListener == null) {
                        return;
                    }
                    targetListener = primaryListener;
                } else {
                    if (secondaryListener == null) {
                        return;
                    }
                    targetListener = secondaryListener;
                }
                targetListener.onClick(v);
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int logoHeight = DensityUtil2.dip2px(getContext(), 60);
        int minContentHeight = DensityUtil2.dip2px(getContext(), 350);
        String sizeMsg = StringDecoder2.decode(new byte[]{},154) + minContentHeight + StringDecoder2.decode(new byte[]{},124) + screenHeight +
                StringDecoder.decryptString(new byte[]{},206) + screenWidth + StringDecoder2.decode(new byte[]{},233) + logoHeight;
        LogUtils.debug(StringDecoder2.decode(new byte[]{},177), sizeMsg);
        // Only landscape changes sizes here; portrait keeps the content box's layout parameters
        // from the XML.
        if (screenWidth > screenHeight) {
            TextView defaultBtn = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{},95), StringDecoder.decryptString(new byte[]{},21), getContext().getPackageName()));
            TextView checkBtn = dialogView.findViewById(getContext().getResources().getIdentifier(StringDecoder.decryptString(new byte[]{},119), StringDecoder2.decode(new byte[]{},34), getContext().getPackageName()));
            if (defaultBtn != null && checkBtn != null) {
                // In landscape, both text views are set to 12sp, but only when both are found.
                defaultBtn.setTextSize(12.0f);
                checkBtn.setTextSize(12.0f);
                LogUtils.debug(StringDecoder.decryptString(new byte[]{},242), StringDecoder2.decode(new byte[]{},244));
            }
            int minWidth = DensityUtil2.dip2px(getContext(), 280);
            int preferredWidth = DensityUtil2.dip2px(getContext(), 320);
            // maxWidth is 70% of the screen height, raised to at least minWidth. For example, a
            // height of 1080 gives 756, and a height of 360 gives 252, which is then lifted to the
            // 280dp value.
            int maxWidth = (int) (screenHeight * 0.7);
            if (maxWidth < minWidth) {
                maxWidth = minWidth;
            }
            String widthMsg = StringDecoder2.decode(new byte[]{},183) + preferredWidth + StringDecoder.decryptString(new byte[]{},27) + maxWidth;
            LogUtils.debug(StringDecoder2.decode(new byte[]{},113), widthMsg);
            // The content box uses the fixed 320dp width, wraps its height and is centered in the
            // full-screen view.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(preferredWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            contentLayout.setLayoutParams(contentParams);
        }
        // As in the standard path, the feature request precedes setContentView, and the window is
        // configured once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        configureWindow();
    }

    /**
     * Only updates titleText, which only the simple path looks up, and does not pass the title on
     * to Dialog. An empty title keeps the current text, and a null title throws because its length
     * is read.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0) {
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }
}
