package com.talrabex.insight.admin.lunaserver.config;

import com.talrabex.insight.admin.userserver.config.UserServerConfigurationFilePropertiesEditComponent;

/**
 * The form of a Luna Manager's configuration file, which holds the same settings as a User
 * Manager's.
 */
public class LunaServerConfigurationFilePropertiesEditComponent extends UserServerConfigurationFilePropertiesEditComponent
{
}
