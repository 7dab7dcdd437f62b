// Stand-in for the addapp pickers library's cn.addapp.pickers.entity.County
// (the library is not served).
package cn.addapp.pickers.entity;

/**
 * 区县
 */
public class County {

    private final String areaName;

    public County(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
