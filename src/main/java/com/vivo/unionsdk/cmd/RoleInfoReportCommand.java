package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** A command to the service app. */
public class RoleInfoReportCommand extends BaseCommand {
    public static final int CODE = 10021;

    public RoleInfoReportCommand() {
        super(CODE);
    }

    public void setCommandParams(VivoRoleInfo role) {
        putParam("roleId", role.roleId);
        putParam("roleLevel", role.roleLevel);
        putParam("roleName", role.roleName);
        putParam("serviceAreaId", role.serviceAreaId);
        putParam("serviceAreaName", role.serviceAreaName);
    }
}
