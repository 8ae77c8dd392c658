/*
 * Holds a title and body string, filled in through a fluent Builder. The Builder's build() passes
 * itself to the Payload constructor, which copies both fields through the Builder's static
 * accessors. The fields stay public and can be changed after building.
 */
package app.model;

import app.strings.StringDecoder2;

public class Payload {

    public String title;
    public String body;

    public Payload(Builder builder){

        title = Builder.getTitle(builder);
        body = Builder.getBody(builder);
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Each value follows a decoded label. An unset field prints as the text null, since string
        // concatenation renders null references that way.
        return StringDecoder2.decode(new byte[]{}, 136) + title + "'"
                + StringDecoder2.decode(new byte[]{}, 28) + body + "'}";
    }

    public static class Builder{

        public String title;
        public String body;

        public Builder setBody(String body){
            this.body = body;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Payload build(){
            return new Payload(this);
        }


        public static String getTitle(Builder builder){
            return builder.title;
        }

        public static String getBody(Builder builder){
            return builder.body;
        }
    }
}
