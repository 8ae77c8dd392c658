/*
 * Pairs a message id with any number of arguments, kept as the varargs array the caller passed.
 */
package app.cdkey;

public class MessageArgs {
    public int messageId;
    public Object[] args;

    public MessageArgs(int messageId, Object... args) {
        this.messageId = messageId;
        this.args = args;
    }

    public int getMessageId() {
        return messageId;
    }

    public Object[] getArgs() {
        return args;
    }
}
