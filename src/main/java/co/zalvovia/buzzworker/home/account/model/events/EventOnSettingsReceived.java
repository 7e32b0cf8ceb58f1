/*
 * Wraps one SettingsPOJO result by reference so it can be passed on as a single object.
 */
package co.zalvovia.buzzworker.home.account.model.events;

import co.zalvovia.buzzworker.home.account.model.POJOs.SettingsPOJO;

public class EventOnSettingsReceived {
    public SettingsPOJO settingsPOJO;

    public EventOnSettingsReceived(SettingsPOJO settingsPOJO) {
        this.settingsPOJO = settingsPOJO;
    }
}
