package org.bukkit;

/**
 * Stand-in for the Bukkit API's chat colours: a colour or format code is the section sign
 * followed by one of the code characters.
 */
public final class ChatColor
{
    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnor";

    private ChatColor()
    {
    }

    /** Turns altColorChar followed by a valid code character into the section sign and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
    {
        StringBuilder text = new StringBuilder(textToTranslate);
        for (int i = 0; i + 1 < text.length(); i++)
        {
            char code = Character.toLowerCase(text.charAt(i + 1));
            if (text.charAt(i) == altColorChar && CODES.indexOf(code) >= 0)
            {
                text.setCharAt(i, COLOR_CHAR);
                text.setCharAt(i + 1, code);
            }
        }
        return text.toString();
    }

    /** Removes every section-sign code from the text. */
    public static String stripColor(String input)
    {
        return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[" + CODES + "]", "");
    }
}
