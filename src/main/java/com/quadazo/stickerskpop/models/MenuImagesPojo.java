/*
 * Holds one menu entry as three fixed strings, a JSON file reference plus English and Spanish
 * names; being Serializable, it can be written with Java serialization, for example as an Intent
 * extra.
 */
package com.quadazo.stickerskpop.models;

import java.io.Serializable;

public class MenuImagesPojo implements Serializable {

    private final String jsonFile;
    private final String nameEN;
    private final String nameES;

    public MenuImagesPojo(
            String jsonFile,
            String nameEN,
            String nameES

    ) {
        this.jsonFile = jsonFile;
        this.nameEN = nameEN;
        this.nameES = nameES;
    }

    public String getJsonFile() {
        return jsonFile;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameES() {
        return nameES;
    }
}
