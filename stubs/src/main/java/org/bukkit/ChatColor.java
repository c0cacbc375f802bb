package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the server API's ChatColor: only the translation of alternate colour codes.
 */
public final class ChatColor {

    /**
     * The given char before a colour or format code (0-9, a-f, k-o, r) becomes the section sign.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate){
        // Keeps the code letter's case, unlike Bukkit, which lowercases it.
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
