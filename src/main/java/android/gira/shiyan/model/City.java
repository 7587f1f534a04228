/*
 * City record that can hold child cities and its Province, and orders itself for sorting by its
 * code string.
 */
package android.gira.shiyan.model;

import java.util.List;

public class City extends BaseModel implements Comparable<City> {

    /**
     * Child cities of the same type, so a City can form a tree; null until set.
     */
    private List<City> citys;
    private String code;
    private String ename;
    private String id;
    private int municipality;
    private String name;
    private Province province;

    @Override
    public int compareTo(City another) {
        // Identical codes compare as 0. Code must be non-null on this object, or a
        // NullPointerException is thrown.
        if (code.equals(another.getCode())) {
            return 0;
        }

        // codes starting with "#" sort after all others
        if (code.startsWith("#") && !another.getCode().startsWith("#")){
            return 1;
        } else if (!code.startsWith("#") && another.getCode().startsWith("#")){
            return -1;
        }

        // Past the '#' check only the first character counts. "B05" vs "A12" compares "B" with "A"
        // and returns a positive value, while "A12" vs "A99" returns 0, so a stable sort keeps
        // such cities in input order.
        return getCode().substring(0, 1).compareTo(another.getCode().substring(0, 1));
    }

    public List<City> getCitys() {
        return citys;
    }

    public String getCode() {
        return code;
    }

    public String getEname() {
        return ename;
    }

    public String getId() {
        return id;
    }

    public int getMunicipality() {
        return municipality;
    }

    public String getName() {
        return name;
    }

    public Province getProvince() {
        return province;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMunicipality(int municipality) {
        this.municipality = municipality;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(Province province) {
        this.province = province;
    }
}
