/*
 * Loads a JSON configuration from a bundled app asset or from an XML file in the app's private
 * files directory, and turns it into lists of groups (each holding options), items and rules. load
 * reads the asset text and then the file text, passing each through parse2. parse2 keeps a new
 * RemoteConfig only when parseJson reports that the groups, items and rules arrays were all
 * present and non-empty. Each nested type fills itself from one JSON object in its fromJson,
 * reading fields with defaults through JsonUtils, and findOption then looks up an option by group
 * and option name, ignoring case.
 */
package app.remoteconfig;

import app.asset.crypto.JsonUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {

    /**
     * These lists are filled by parseGroups, parseItems and parseRules, and each of those clears
     * its list first, so a second parseJson call on the same instance replaces the contents rather
     * than appending.
     */
    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigItemList items = new ConfigItemList();
    public final ConfigRuleList rules = new ConfigRuleList();

    /**
     * Static, so the value most recently stored by any instance's parseJson is what every
     * instance's getExtraData returns; a later parse without that key leaves the old value in
     * place.
     */
    public static String extraData = "";
    /**
     * Set by parse2 to the raw JSON text only after parseJson succeeded; it stays null for
     * instances built directly with the constructor.
     */
    public String source;
    /**
     * Stays false unless parseJson reads an integer equal to 1; any other integer sets it to
     * false.
     */
    public boolean enabled = false;

    public RemoteConfig() {
        // The decoded result is discarded, so construction stores nothing beyond the field
        // initialisers.
        StringDecoder2.decode(new byte[]{}, 190);
    }

    public static String readAssetConfig(@NonNull Context context) {
        String assetConfigFile = StringDecoder2.decode(new byte[]{}, 205);
        try {
            // Checking the root asset listing first means a missing config asset ends at the null
            // return without calling open.
            String[] assetFiles = context.getAssets().list("");
            boolean configFound = false;
            if (assetFiles != null) {
                for (String file : assetFiles) {
                    if (file.equals(assetConfigFile)) {
                        configFound = true;
                        break;
                    }
                }
            }
            if (configFound) {
                InputStream stream = context.getAssets().open(assetConfigFile);
                // The buffer is sized from available() and filled by a single read call, and the
                // bytes are then decoded as UTF-8.
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                stream.close();
                String value = new String(bytes, StandardCharsets.UTF_8);
                return value;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the asset is not listed or an IOException occurs while listing or reading
        // it.
        return null;
    }

    public static String readFileConfig(@NonNull Context context) {
        // The config file lives directly inside the app's private files directory.
        String path = context.getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 157);
        File file = new File(path);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            InputStream stream = new FileInputStream(file);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document document = builder.parse(stream);
            Element element = document.getDocumentElement();
            // Searches the whole tree under the root element by tag name and takes only the first
            // match; that element's text content is returned as the JSON config.
            NodeList list = element.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 4));
            Element e = (Element) list.item(0);
            // NodeList.item returns null when no element has the tag, so a file without it also
            // yields null.
            if (e != null) {
                return e.getTextContent();
            }
        } catch (Exception ex) {
        }
        // Any exception, including a missing file or malformed XML, is swallowed and ends here
        // with null.
        return null;
    }

    // The asset config wins when it is enabled; otherwise the stored file config is tried first.
    public static RemoteConfig load(@NonNull Context context) {
        String config1 = readAssetConfig(context);
        RemoteConfig cfg1 = parse2(config1);
        if (cfg1 != null && cfg1.enabled) {
            return cfg1;
        }
        // Example: the asset parses but its enabled flag is false, and the stored file does not
        // exist; readFileConfig returns null, parse2 returns null, and the disabled asset config
        // from cfg1 is returned.
        String config2 = readFileConfig(context);
        RemoteConfig cfg2 = parse2(config2);
        if (cfg2 != null) {
            return cfg2;
        }
        return cfg1;
    }

    public static RemoteConfig parse2(String config) {
        // Both null and the empty string return null, so load can pass the reader results straight
        // through.
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        RemoteConfig cfg = new RemoteConfig();
        // A config counts as valid only if all three arrays parsed; a JSON text holding just
        // groups and items is rejected here.
        if (cfg.parseJson(config)) {
            cfg.source = config;
            return cfg;
        }
        return null;
    }

    public String getSource() {
        return source;
    }

    /**
     * Each section is read only when its key is present, and success needs the groups, items and
     * rules flags all true. A JSONException at any step skips the remaining steps; the lists and
     * flags already set stay as they are, and the method still returns the conjunction.
     */
    public final boolean parseJson(String json) {
        boolean groupsSuccess = false;
        boolean itemsSuccess = false;
        boolean rulesSuccess = false;
        try {
            // Text that is not a JSON object throws here, so nothing is parsed and false is
            // returned.
            JSONObject obj = new JSONObject(json);
            if (obj.has(StringDecoder.decryptString(new byte[]{}, 224))) {
                JSONArray groupsArray = obj.getJSONArray(StringDecoder.decryptString(new byte[]{}, 107));
                groupsSuccess = parseGroups(groupsArray);
            }
            if (obj.has(StringDecoder2.decode(new byte[]{}, 188))) {
                JSONArray itemsArray = obj.getJSONArray(StringDecoder.decryptString(new byte[]{}, 26));
                itemsSuccess = parseItems(itemsArray);
            }
            if (obj.has(StringDecoder.decryptString(new byte[]{}, 137))) {
                JSONArray rulesArray = obj.getJSONArray(StringDecoder.decryptString(new byte[]{}, 182));
                rulesSuccess = parseRules(rulesArray);
            }
            if (obj.has(StringDecoder.decryptString(new byte[]{}, 250))) {
                enabled = obj.getInt(StringDecoder2.decode(new byte[]{}, 3)) == 1;
            }
            if (obj.has(StringDecoder2.decode(new byte[]{}, 116))) {
                // The value is read and dropped, but a JSONException from this read still skips
                // the later extra-data step.
                obj.getString(StringDecoder.decryptString(new byte[]{}, 88));
            }
            if (obj.has(StringDecoder2.decode(new byte[]{}, 202))) {
                obj.getString(StringDecoder.decryptString(new byte[]{}, 138));
            }
            if (obj.has(StringDecoder.decryptString(new byte[]{}, 158))) {
                obj.getString(StringDecoder.decryptString(new byte[]{}, 136));
            }
            if (obj.has(StringDecoder2.decode(new byte[]{}, 79))) {
                // This field is a string that itself holds a JSON object, so it is parsed a second
                // time; optString yields an empty string when the inner key is absent.
                String extra = obj.getString(StringDecoder.decryptString(new byte[]{}, 19));
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject object = new JSONObject(extra);
                    extraData = object.optString(StringDecoder2.decode(new byte[]{}, 248));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupsSuccess && itemsSuccess && rulesSuccess;
    }

    /**
     * Only the first group whose lower-cased name equals the lower-cased groupName is searched,
     * and its result is returned even when null. Example: groups named "A" (no option x) and "a"
     * (with x) make findOption("a", "x") return null, because "A" matches first.
     */
    public ConfigOption findOption(String groupName, String optionName) {
        if ((this.groups.size() > 0) && !TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(optionName)) {
            for (int index = 0; index < this.groups.size(); index++) {
                // Null entries in the group list are skipped rather than dereferenced.
                if (this.groups.get(index) != null) {
                    if (ConfigGroup.getGroupName(this.groups.get(index)).toLowerCase().equals(groupName.toLowerCase())) {
                        ConfigOption option = this.groups.get(index).findOption(optionName);
                        return option;
                    }
                }
            }
        }
        return null;
    }

    /**
     * An element that is not a JSON object throws, is logged and skipped, while the others are
     * still parsed. The result depends only on the array length: for [5] no item is added, yet the
     * method returns true.
     */
    public final boolean parseItems(JSONArray jsonArray) {
        this.items.clear();
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                ConfigItem item = new ConfigItem();
                if (item.fromJson(jsonArray.getJSONObject(index))) {
                    this.items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (jsonArray.length() > 0);
    }

    /**
     * Same pattern as parseItems; a group whose fromJson returns false (no options key) is
     * dropped, but the result still depends only on the array length.
     */
    public final boolean parseGroups(JSONArray jsonArray) {
        this.groups.clear();
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                ConfigGroup group = new ConfigGroup();
                if (group.fromJson(jsonArray.getJSONObject(index))) {
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (jsonArray.length() > 0);
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Same pattern as parseItems, and since ConfigRule.fromJson returns true, every element that
     * is a JSON object becomes a rule.
     */
    public final boolean parseRules(JSONArray jsonArray) {
        this.rules.clear();
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                ConfigRule rule = new ConfigRule();
                if (rule.fromJson(jsonArray.getJSONObject(index))) {
                    this.rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (jsonArray.length() > 0);
    }

    public ConfigGroupList getGroups() {
        return groups;
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {
    }

    public static class ConfigRuleList extends ArrayList<ConfigRule> {
    }

    /**
     * A rule holds a required list of names and an optional list of integer codes.
     */
    public static class ConfigRule {
        public final java.util.ArrayList<Integer> codes = new java.util.ArrayList<>();
        public final java.util.ArrayList<String> names = new java.util.ArrayList<>();

        public boolean fromJson(JSONObject object) {
            String itemKey = JsonUtils.getStringSafe(object, StringDecoder2.decode(new byte[]{}, 15), "");
            try {
                // If the names array is missing or has a bad entry, the exception stops the
                // method; names added so far remain, codes are not read, and the rule is still
                // accepted by the true return.
                JSONArray namesArray = object.getJSONArray(StringDecoder2.decode(new byte[]{-33, -74, -46, -95}, 172));
                for (int idx = 0; idx < namesArray.length(); idx++) {
                    names.add(namesArray.getString(idx));
                }
                if (object.has(StringDecoder.decryptString(new byte[]{}, 19))) {
                    JSONArray codesArray = object.getJSONArray(StringDecoder2.decode(new byte[]{}, 101));
                    for (int idx = 0; idx < codesArray.length(); idx++) {
                        // getInt throws on a non-numeric entry, leaving the codes read before it
                        // in the list.
                        codes.add(codesArray.getInt(idx));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Declared non-static, so each instance belongs to an enclosing RemoteConfig; the items field
     * creates one during construction.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {
    }

    /**
     * Besides typed fields, each item flattens its values into the attributes string map, so
     * callers can read every value by name.
     */
    public static class ConfigItem {
        public final java.util.HashMap<String, String> attributes = new java.util.HashMap<>();
        public String itemKey;
        public String itemTitle;
        public String itemLabel;
        public int priority;
        public java.util.HashMap<String, String> extras = null;
        public String[] tags = null;

        public boolean fromJson(JSONObject object) {
            itemKey = JsonUtils.getStringSafe(object, StringDecoder2.decode(new byte[]{}, 193), "");
            itemTitle = JsonUtils.getStringSafe(object, StringDecoder2.decode(new byte[]{}, 71), "");
            itemLabel = JsonUtils.getStringSafe(object, StringDecoder.decryptString(new byte[]{}, 73), "");
            // Priority defaults to 100 when the key is absent or unreadable.
            priority = JsonUtils.getIntSafe(object, StringDecoder2.decode(new byte[]{}, 212), 100);
            String stringTags = JsonUtils.getStringSafe(object, StringDecoder2.decode(new byte[]{}, 243), "");
            if (!TextUtils.isEmpty(stringTags)) {
                // String.split treats its argument as a regular expression, and tags stays null
                // when the tag string is empty.
                tags = stringTags.split(StringDecoder2.decode(new byte[]{}, 219));
            }
            // The fixed fields are always stored, using empty strings for missing values and the
            // decimal text of priority.
            attributes.put(StringDecoder.decryptString(new byte[]{}, 150), itemKey);
            attributes.put(StringDecoder2.decode(new byte[]{}, 82), itemTitle);
            attributes.put(StringDecoder2.decode(new byte[]{}, 186), itemLabel);
            attributes.put(StringDecoder.decryptString(new byte[]{}, 142), String.valueOf(priority));
            // Each tag is appended followed by the separator S, and the trailing S is then cut
            // off: tags "a" and "b" give "aSbS", then "aSb", assuming S is one character.
            StringBuilder tagsKey = new StringBuilder();
            if (tags != null) {
                for (String key : tags) {
                    tagsKey.append(key);
                    tagsKey.append(StringDecoder.decryptString(new byte[]{}, 153));
                }
                // Drops the last character of the joined tags
                tagsKey = new StringBuilder(tagsKey.substring(0, tagsKey.length() - 1));
                attributes.put(StringDecoder2.decode(new byte[]{}, 62), tagsKey.toString());
            }
            // extras is created only when the key is present. Each entry goes into both extras and
            // attributes, so an extra whose name equals a fixed attribute's key replaces that
            // value; a JSONException midway keeps the entries added before it.
            if (object.has(StringDecoder2.decode(new byte[]{}, 101))) {
                try {
                    extras = new java.util.HashMap<>();
                    JSONObject extrasObject = object.getJSONObject(StringDecoder.decryptString(new byte[]{}, 12));
                    JSONArray nNames = extrasObject.names();
                    if (nNames != null) {
                        for (int nIdx = 0; nIdx < nNames.length(); nIdx++) {
                            extras.put(nNames.getString(nIdx), extrasObject.getString(nNames.getString(nIdx)));
                            attributes.put(nNames.getString(nIdx), extrasObject.getString(nNames.getString(nIdx)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * A group owns its options, and each option keeps the group's name as its parent.
     */
    public static class ConfigGroup {
        public final java.util.ArrayList<ConfigOption> options = new java.util.ArrayList<>();
        public String groupName;

        public static String getGroupName(ConfigGroup group) {
            return group.groupName;
        }

        /**
         * Each option receives the group name before parsing, so groupName must already be set,
         * which fromJson does before calling this. Options are appended and never cleared, and
         * elements that are not JSON objects are logged and skipped.
         */
        public void parseOptions(JSONArray jsonArray) {
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                try {
                    ConfigOption option = new ConfigOption();
                    ConfigOption.setParentGroup(option, groupName);
                    if (option.fromJson(jsonArray.getJSONObject(idx))) {
                        options.add(option);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Linear search returning the first option whose name matches ignoring case, or null when
         * none does.
         */
        public ConfigOption findOption(String name) {
            if (options.size() > 0) {
                for (int idx = 0; idx < options.size(); idx++) {
                    ConfigOption option = options.get(idx);
                    if (ConfigOption.optionNameOf(option).equalsIgnoreCase(name)) {
                        return option;
                    }
                }
            }
            return null;
        }

        public boolean fromJson(JSONObject object) {
            groupName = JsonUtils.getStringSafe(object, StringDecoder.decryptString(new byte[]{}, 129), "");
            String title = JsonUtils.getStringSafe(object, StringDecoder2.decode(new byte[]{}, 87), "");
            String description = JsonUtils.getStringSafe(object, StringDecoder.decryptString(new byte[]{}, 91), "");
            // The group is accepted only when the options key exists; it is still accepted with no
            // options if reading that array throws.
            if (object.has(StringDecoder2.decode(new byte[]{}, 173))) {
                try {
                    JSONArray optionsArray = object.getJSONArray(StringDecoder.decryptString(new byte[]{}, 67));
                    parseOptions(optionsArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public ArrayList<ConfigOption> getOptions() {
            return options;
        }
    }

    /**
     * Holds one option's fields; parentGroup is set by the owning group rather than read from
     * JSON.
     */
    public static class ConfigOption {
        public String parentGroup;
        public String optionName;
        public String optionValue;
        public int optionType;
        public String optionHint;
        public String optionIcon;

        public static String optionNameOf(ConfigOption option) {
            return option.optionName;
        }

        /**
         * Returns the group name it was given.
         */
        public static String setParentGroup(ConfigOption option, String group) {
            option.parentGroup = group;
            return group;
        }

        public boolean fromJson(JSONObject object) {
            optionName = JsonUtils.getStringSafe(object, StringDecoder.decryptString(new byte[]{}, 0), "");
            optionValue = JsonUtils.getStringSafe(object, StringDecoder.decryptString(new byte[]{}, 144), "");
            String optionTitle = JsonUtils.getStringSafe(object, StringDecoder2.decode(new byte[]{}, 23), "");
            optionIcon = JsonUtils.getStringSafe(object, StringDecoder.decryptString(new byte[]{}, 116), "");
            int optionPriority = JsonUtils.getIntSafe(object, StringDecoder2.decode(new byte[]{}, 52), -1);
            // Type defaults to -1 and the text fields to empty strings when keys are absent.
            optionType = JsonUtils.getIntSafe(object, StringDecoder2.decode(new byte[]{}, 98), -1);
            optionHint = JsonUtils.getStringSafe(object, StringDecoder2.decode(new byte[]{}, 250), "");
            // Always returns true, so parseOptions keeps every element that is a JSON object.
            return true;
        }

        public String getOptionName() {
            return optionName;
        }

        public String getParentGroup() {
            return parentGroup;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public String getOptionHint() {
            return optionHint;
        }

        public int getOptionType() {
            return optionType;
        }

        public String getOptionIcon() {
            return optionIcon;
        }
    }
}
