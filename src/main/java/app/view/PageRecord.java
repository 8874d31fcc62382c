/*
 * Plain record of one web app, built from the fetched list. It has a static builder for icon URLs
 * on the content server and a natural order that Collections.sort uses.
 */
package app.view;

/**
 * One web app: its name, address, icon and category. Lists sort by priority, then by title.
 */
public class PageRecord implements Comparable<PageRecord> {

    public String title;
    public String url;
    public String iconUrl;
    public String category;
    public int priority;

    public PageRecord(String title, String url, String iconUrl, String category, int priority) {
        this.title = title;
        this.url = url;
        this.iconUrl = iconUrl;
        this.category = category;
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Where the content server keeps the icon of that name, e.g. "news" gives
     * https://content.example/socialList/icons/news.png.
     */
    public static String resolveIconUrl(String iconName) {
        // The name is inserted as is, with no encoding.
        return "https://content.example/socialList/icons/" + iconName + ".png";
    }

    @Override
    public int compareTo(PageRecord other) {
        if (priority != other.priority) {
            // Lower priority numbers sort first: priority 1 "Zeta" comes before priority 2
            // "Alpha". Integer.compare avoids the overflow that subtracting extreme values could
            // hit.
            return Integer.compare(priority, other.priority);
        }
        // Titles compare case-sensitively, so "Zed" sorts before "apple". A null title throws
        // NullPointerException.
        return title.compareTo(other.title);
    }
}
