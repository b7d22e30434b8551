package de.belrelin.levelQuests.util;

public class TimeUtil {
    /**
     * Formats a duration in whole hours, minutes and seconds, e.g. 86,399,000 ms gives "23h 59m 59s".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return (seconds / 3600) + "h " + (seconds / 60 % 60) + "m " + (seconds % 60) + "s";
    }
}
