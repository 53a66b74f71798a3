/*
 * Immutable, serializable holder of one profile's display values, set once in the constructor.
 */
package zenberio.dating.online.models;

import java.io.Serializable;

/**
 * A profile handed to DetailView2Activity: picture (a drawable id), name, age and number.
 */
public class Data implements Serializable {

    /**
     * A drawable resource id, not image data.
     */
    private int img_id;
    private String name;
    /**
     * Age is kept as text, like the number.
     */
    private String age;
    private String number;

    public Data(int img_id, String name, String age, String number) {
        this.img_id = img_id;
        this.name = name;
        this.age = age;
        this.number = number;
    }

    public int getImg_id() {
        return img_id;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getNumber() {
        return number;
    }
}
