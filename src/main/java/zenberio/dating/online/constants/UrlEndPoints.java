/*
 * Holds parentUrl, a .json address on the server, as a shared constant.
 */
package zenberio.dating.online.constants;

public interface UrlEndPoints {
    String parentUrl = "http://studio.example/diary/date1.json";
}
