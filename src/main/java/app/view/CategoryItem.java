/*
 * Plain holder of a category's key and icon name, with a static helper that turns a key into
 * title-case words.
 */
package app.view;

/**
 * A category of the app list. name is the key the apps carry; iconName names its icon.
 */
public class CategoryItem {

    public String name;
    public String iconName;

    public CategoryItem(String name, String iconName) {
        this.name = name;
        this.iconName = iconName;
    }

    /**
     * The name as people read it: "social_media" gives "Social Media". No name gives null.
     */
    public static String getDisplayName(String name) {
        if (name == null) return null;
        StringBuilder displayName = new StringBuilder();
        // Splits on runs of underscores or spaces. A leading separator yields an empty first
        // piece, which is skipped, so "_news_feed" gives "News Feed". Only the first letter of
        // each word changes case, and a name made only of separators gives empty text.
        for (String word : name.split("[_ ]+")) {
            if (word.isEmpty()) continue;
            if (displayName.length() > 0) displayName.append(' ');
            displayName.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return displayName.toString();
    }
}
