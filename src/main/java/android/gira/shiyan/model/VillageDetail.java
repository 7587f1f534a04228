/*
 * Parsed from a detail reply into one object that holds both the inherited Village fields and
 * these four. range and traffic are plain text, while content and trait need HTML rendering such
 * as Html.fromHtml.
 */
package android.gira.shiyan.model;

/**
 * A Village with its detail text. It extends Village so the detail screen can treat it as one.
 * content and trait are HTML.
 */
public class VillageDetail extends Village {
    private String content;
    private String range;
    private String trait;
    private String traffic;

    public String getContent() {
        return content;
    }

    public String getRange() {
        return range;
    }

    public String getTrait() {
        return trait;
    }

    public String getTraffic() {
        return traffic;
    }
}
