/*
 * Maps a leaderboard key to display text. Keys longer than one character are treated as role keys,
 * resolved through ShortCuts and capitalized. Single-character keys are compared with the string
 * form of the vehicle enum values.
 */
package co.zalvovia.buzzworker.home.community.presenter;

import co.zalvovia.buzzworker.utils.ShortCuts;

import org.apache.commons.lang3.StringUtils;

public class CommunityPresenter {

    public static String getRoleText(String key) {

        // The key must not be null. An empty key skips every branch and returns "". A
        // one-character key matches only if it equals a vehicle value as text, such as
        // String.valueOf(CAR.value).
        if (key.length() > 1) {
            return StringUtils.capitalize(new ShortCuts().getRoleText(key));

        } else if (key.equals(ShortCuts.Vehicles.CAR.value + "")) {
            // car
            return "Car delivery";

        } else if (key.equals(ShortCuts.Vehicles.MOTORCYCLE.value + "")) {
            // motorcycle
            return "Motorbike delivery";

        } else if (key.equals(ShortCuts.Vehicles.VAN.value + "")) {
            // van
            return "Van delivery";

        } else {
            // An unrecognised one-character key yields an empty title rather than failing.
            return "";
        }
    }
}
