/*
 * Profile record persisted through Realm, holding display details, a chat history string, a
 * visited flag and an image resource id. Records are read from Realm and copied out for use in
 * lists and pagers, and Serializable lets instances be written with Java serialization.
 */
package zenberio.dating.online.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class ChatModel extends RealmObject implements Serializable {

    private int imageId;

    /**
     * Realm keys records by id, so each stored profile needs a distinct value.
     */
    @PrimaryKey
    private int id;

    private String name;
    private String profileUrl;

    private String age;
    private String city;
    private String language;
    private String relation;
    private String height;

    private String aboutUs;
    /**
     * Records made with the no-arg constructor start with the text "[]" instead of null; the full
     * constructor replaces it with whatever is passed, including null.
     */
    private String chats = "[]";

    /**
     * Boxed Boolean, so setVisit can store null even though the field starts as false.
     */
    private Boolean isVisit = false;

    private String number;

    /**
     * Parameter order differs from field order and most parameters are Strings, so swapped
     * arguments such as age and city still compile; check each call site against this order.
     */
    public ChatModel(int id, String name, String age, String city, String profileUrl, String chats, Boolean isVisit, String aboutUs, String relation, String height, String language, String number, int imageId) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.city = city;
        this.profileUrl = profileUrl;
        this.chats = chats;
        this.isVisit = isVisit;
        this.aboutUs = aboutUs;
        this.relation = relation;
        this.height = height;
        this.language = language;
        this.number = number;
        this.imageId = imageId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Realm needs a public no-argument constructor to build the instances it reads back.
     */
    public ChatModel() {}

    public Boolean getVisit() {
        return isVisit;
    }

    public void setVisit(Boolean visit) {
        isVisit = visit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getChats() {
        return chats;
    }

    public void setChats(String chats) {
        this.chats = chats;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
