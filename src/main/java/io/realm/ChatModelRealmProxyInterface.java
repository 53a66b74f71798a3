package io.realm;

/**
 * Realm accessor pair for each persisted field of a chat record. chats carries the message list as
 * a JSON array string. isVisit is a boxed Boolean, so it can be null, unlike the int fields.
 */
public interface ChatModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$age();
    public void realmSet$age(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$profileUrl();
    public void realmSet$profileUrl(String value);
    public String realmGet$chats();
    public void realmSet$chats(String value);
    public Boolean realmGet$isVisit();
    public void realmSet$isVisit(Boolean value);
    public String realmGet$aboutUs();
    public void realmSet$aboutUs(String value);
    public String realmGet$relation();
    public void realmSet$relation(String value);
    public String realmGet$height();
    public void realmSet$height(String value);
    public String realmGet$language();
    public void realmSet$language(String value);
    public String realmGet$number();
    public void realmSet$number(String value);
    public int realmGet$imageId();
    public void realmSet$imageId(int value);
}
