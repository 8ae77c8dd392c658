/*
 * Lists the permissions checkPermissions requires, in checking order.
 */
package com.vivo.mobilead.util.manifest;

public class Permissions {

    public static final String[] permissions = new String[]{
    };

}
