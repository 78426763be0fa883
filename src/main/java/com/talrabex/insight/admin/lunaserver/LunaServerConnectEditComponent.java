package com.talrabex.insight.admin.lunaserver;

import com.talrabex.insight.admin.userserver.UserServerConnectEditComponent;

/**
 * The login form of a Luna Manager, the same as a User Manager's.
 */
public class LunaServerConnectEditComponent extends UserServerConnectEditComponent
{
}
