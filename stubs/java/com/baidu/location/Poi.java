// Stand-in for the Baidu location SDK (com.baidu.location.Poi): a named place near the fix.
package com.baidu.location;

public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
