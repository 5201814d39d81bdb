/*
 * Holds a nested result made of a status number, a message and a payload, with plain getters and
 * setters and no logic of its own. The payload keeps two lists, whole and nearby, whose element
 * classes declare the same fields, each element owning its own nested area, type, state, city and
 * property classes. Nothing is computed, converted or validated: every getter returns exactly what
 * its setter last stored, every reference field starts as null and errno starts as 0. A reader
 * walks from getData() to a list, then to an element, then to its nested beans, and must check
 * each step for null because no setter refuses null.
 */
package com.eltevio.lezhu.entity;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so an instance is filled field by field
 * through its setters rather than built in one call.
 */
public class CommunityEntity {

    /**
     * Primitive int, so it reads 0 when never set; a holder that was never filled and one whose
     * status was set to 0 look the same through getErrno().
     */
    private int errno;
    /**
     * Message text, null until setMsg is called; nothing here trims, checks or replaces it.
     */
    private String msg;
    /**
     * Payload holder; getData() returns null until setData is called, so code reaching for the
     * lists must test it first.
     */
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own without a CommunityEntity and keeps no
     * link back to any holder that references it.
     */
    public static class DataBean {
        /**
         * The list reference passed to setWhole is stored as it is, not copied, so later changes
         * made to that same list object show through getWhole(); it stays null until set.
         */
        private List<WholeBean> whole;
        /**
         * Kept apart from whole; the two lists are independent, and nothing in this class links,
         * merges or removes duplicate entries between them.
         */
        private List<NearbyBean> nearby;

        public List<WholeBean> getWhole() {
            return whole;
        }

        /**
         * Replaces the stored reference outright; passing null clears it, and a later getWhole()
         * then returns null.
         */
        public void setWhole(List<WholeBean> whole) {
            this.whole = whole;
        }

        public List<NearbyBean> getNearby() {
            return nearby;
        }

        public void setNearby(List<NearbyBean> nearby) {
            this.nearby = nearby;
        }

        /**
         * One element of the whole list. Its fields match NearbyBean field for field, but its
         * nested classes are its own types, so a WholeBean and a NearbyBean cannot share area,
         * type, state, city or property objects; moving data across means copying values one by
         * one.
         */
        public static class WholeBean {

            private String name;
            /**
             * Declared as Object, so it accepts a value of any type; a reader must test the
             * runtime type before casting, unlike TypeBean.remark, which is always a String.
             */
            private Object remark;
            private String address;
            private AreaBean area;
            private TypeBean type;
            private StateBean state;
            /**
             * Kept as one String; no splitting into separate numbers happens here, so any parsing
             * of its parts is left to the caller.
             */
            private String coordinate;
            private CityBean city;
            /**
             * Stored as text, not a number, so sorting or comparing on it is textual unless the
             * caller converts it: "10" orders before "9" as a String.
             */
            private String towns_sequence;
            /**
             * A flag held as a String rather than a boolean, so callers compare text; no set of
             * allowed values is enforced here.
             */
            private String is_partition;
            /**
             * Object-typed, so it may hold a number, text or null; code that calculates with it
             * must check the runtime type and convert it first.
             */
            private Object distance;
            /**
             * Nested property record; null until setProperty is called, so its name cannot be read
             * without a null check.
             */
            private PropertyBean property;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public AreaBean getArea() {
                return area;
            }

            public void setArea(AreaBean area) {
                this.area = area;
            }

            public TypeBean getType() {
                return type;
            }

            public void setType(TypeBean type) {
                this.type = type;
            }

            public StateBean getState() {
                return state;
            }

            public void setState(StateBean state) {
                this.state = state;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(String coordinate) {
                this.coordinate = coordinate;
            }

            public CityBean getCity() {
                return city;
            }

            public void setCity(CityBean city) {
                this.city = city;
            }

            public String getTowns_sequence() {
                return towns_sequence;
            }

            public void setTowns_sequence(String towns_sequence) {
                this.towns_sequence = towns_sequence;
            }

            public String getIs_partition() {
                return is_partition;
            }

            public void setIs_partition(String is_partition) {
                this.is_partition = is_partition;
            }

            /**
             * Returns the stored Object unchanged; no default or conversion applies, so a distance
             * that was never set comes back as null.
             */
            public Object getDistance() {
                return distance;
            }

            public void setDistance(Object distance) {
                this.distance = distance;
            }

            public PropertyBean getProperty() {
                return property;
            }

            public void setProperty(PropertyBean property) {
                this.property = property;
            }

            /**
             * Region record with eight fields, the same names as StateBean and CityBean; here
             * ename and mark are Object while the rest are Strings.
             */
            public static class AreaBean {

                /**
                 * Held as a String, so equality between two records needs equals() rather than ==.
                 */
                private String unique_id;
                private String id_code;
                private String area_code;
                private String capital;
                private String cname;
                /**
                 * Object-typed while cname is a String, so the two name fields need different
                 * handling when read.
                 */
                private Object ename;
                /**
                 * Object here and in CityBean, but String in StateBean, so a value copied between
                 * those classes may need a cast or conversion.
                 */
                private Object mark;
                /**
                 * Plain String with no ordering or format applied by this class.
                 */
                private String search_index;

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public Object getEname() {
                    return ename;
                }

                public void setEname(Object ename) {
                    this.ename = ename;
                }

                public String getSearch_index() {
                    return search_index;
                }

                public void setSearch_index(String search_index) {
                    this.search_index = search_index;
                }

                public String getArea_code() {
                    return area_code;
                }

                public void setArea_code(String area_code) {
                    this.area_code = area_code;
                }

                public String getCapital() {
                    return capital;
                }

                public void setCapital(String capital) {
                    this.capital = capital;
                }

                public Object getMark() {
                    return mark;
                }

                public void setMark(Object mark) {
                    this.mark = mark;
                }

                public String getUnique_id() {
                    return unique_id;
                }

                public void setUnique_id(String unique_id) {
                    this.unique_id = unique_id;
                }

                public String getId_code() {
                    return id_code;
                }

                public void setId_code(String id_code) {
                    this.id_code = id_code;
                }
            }

            /**
             * Two-field record; both name and remark are Strings here, whereas the enclosing
             * WholeBean declares its own remark as Object, so the two remark values are not
             * interchangeable without conversion.
             */
            public static class TypeBean {

                private String name;
                private String remark;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }

            /**
             * Same field names as AreaBean and CityBean, except that mark is declared as a String,
             * so setMark only accepts text.
             */
            public static class StateBean {

                private String unique_id;
                private String id_code;
                private String area_code;
                private String capital;
                private String cname;
                private Object ename;
                /**
                 * The only String-typed mark among the three region classes; passing an AreaBean
                 * or CityBean mark here needs a cast or toString() first.
                 */
                private String mark;
                private String search_index;

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public Object getEname() {
                    return ename;
                }

                public void setEname(Object ename) {
                    this.ename = ename;
                }

                public String getSearch_index() {
                    return search_index;
                }

                public void setSearch_index(String search_index) {
                    this.search_index = search_index;
                }

                public String getArea_code() {
                    return area_code;
                }

                public void setArea_code(String area_code) {
                    this.area_code = area_code;
                }

                public String getCapital() {
                    return capital;
                }

                public void setCapital(String capital) {
                    this.capital = capital;
                }

                /**
                 * Returns a String directly, so unlike AreaBean.getMark() no cast is needed by the
                 * caller.
                 */
                public String getMark() {
                    return mark;
                }

                public void setMark(String mark) {
                    this.mark = mark;
                }

                public String getUnique_id() {
                    return unique_id;
                }

                public void setUnique_id(String unique_id) {
                    this.unique_id = unique_id;
                }

                public String getId_code() {
                    return id_code;
                }

                public void setId_code(String id_code) {
                    this.id_code = id_code;
                }
            }

            /**
             * Field for field identical to AreaBean, including the Object-typed ename and mark,
             * yet a separate type, so a CityBean cannot be passed where an AreaBean is expected.
             */
            public static class CityBean {

                private String unique_id;
                private String id_code;
                private String area_code;
                private String capital;
                private String cname;
                private Object ename;
                private Object mark;
                private String search_index;

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public Object getEname() {
                    return ename;
                }

                public void setEname(Object ename) {
                    this.ename = ename;
                }

                public String getSearch_index() {
                    return search_index;
                }

                public void setSearch_index(String search_index) {
                    this.search_index = search_index;
                }

                public String getArea_code() {
                    return area_code;
                }

                public void setArea_code(String area_code) {
                    this.area_code = area_code;
                }

                public String getCapital() {
                    return capital;
                }

                public void setCapital(String capital) {
                    this.capital = capital;
                }

                public Object getMark() {
                    return mark;
                }

                public void setMark(Object mark) {
                    this.mark = mark;
                }

                public String getUnique_id() {
                    return unique_id;
                }

                public void setUnique_id(String unique_id) {
                    this.unique_id = unique_id;
                }

                public String getId_code() {
                    return id_code;
                }

                public void setId_code(String id_code) {
                    this.id_code = id_code;
                }
            }

            /**
             * Holds an identifier kept as text, a name, and two Object-typed fields whose runtime
             * shape is not fixed by this class.
             */
            public static class PropertyBean {

                /**
                 * Text identifier; like the other sequence fields it compares as a String, not as
                 * a number.
                 */
                private String property_sequence;
                private String name;
                /**
                 * Object-typed, so it may hold a single value, a collection or null; readers must
                 * check the type before use.
                 */
                private Object directors;
                /**
                 * Object-typed like directors; nothing here limits what kind of value it stores.
                 */
                private Object contact;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getProperty_sequence() {
                    return property_sequence;
                }

                public void setProperty_sequence(String property_sequence) {
                    this.property_sequence = property_sequence;
                }

                public Object getDirectors() {
                    return directors;
                }

                public void setDirectors(Object directors) {
                    this.directors = directors;
                }

                public Object getContact() {
                    return contact;
                }

                public void setContact(Object contact) {
                    this.contact = contact;
                }
            }
        }

        /**
         * One element of the nearby list, with the same fields as WholeBean; its nested classes
         * carry an X suffix and are separate types with the same members as WholeBean's.
         */
        public static class NearbyBean {

            private String name;
            private Object remark;
            private String address;
            /**
             * AreaBeanX, not AreaBean, so an area read from a WholeBean cannot be set here
             * directly.
             */
            private AreaBeanX area;
            private TypeBeanX type;
            private StateBeanX state;
            private String coordinate;
            private CityBeanX city;
            private String towns_sequence;
            private String is_partition;
            /**
             * Object-typed exactly as in WholeBean; a reader sorting nearby entries by this value
             * has to convert it to a number first.
             */
            private Object distance;
            private PropertyBeanX property;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public AreaBeanX getArea() {
                return area;
            }

            public void setArea(AreaBeanX area) {
                this.area = area;
            }

            public TypeBeanX getType() {
                return type;
            }

            public void setType(TypeBeanX type) {
                this.type = type;
            }

            public StateBeanX getState() {
                return state;
            }

            public void setState(StateBeanX state) {
                this.state = state;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(String coordinate) {
                this.coordinate = coordinate;
            }

            public CityBeanX getCity() {
                return city;
            }

            public void setCity(CityBeanX city) {
                this.city = city;
            }

            public String getTowns_sequence() {
                return towns_sequence;
            }

            public void setTowns_sequence(String towns_sequence) {
                this.towns_sequence = towns_sequence;
            }

            public String getIs_partition() {
                return is_partition;
            }

            public void setIs_partition(String is_partition) {
                this.is_partition = is_partition;
            }

            /**
             * Returns the stored Object unchanged, null when never set.
             */
            public Object getDistance() {
                return distance;
            }

            public void setDistance(Object distance) {
                this.distance = distance;
            }

            public PropertyBeanX getProperty() {
                return property;
            }

            public void setProperty(PropertyBeanX property) {
                this.property = property;
            }

            /**
             * Same eight fields and types as AreaBean; a field added, removed or retyped in one of
             * the two is not reflected in the other, so whole and nearby entries would then hold
             * different data.
             */
            public static class AreaBeanX {

                private String unique_id;
                private String id_code;
                private String area_code;
                private String capital;
                private String cname;
                /**
                 * Object-typed as in AreaBean, while cname is a String.
                 */
                private Object ename;
                private Object mark;
                private String search_index;

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public Object getEname() {
                    return ename;
                }

                public void setEname(Object ename) {
                    this.ename = ename;
                }

                public String getSearch_index() {
                    return search_index;
                }

                public void setSearch_index(String search_index) {
                    this.search_index = search_index;
                }

                public String getArea_code() {
                    return area_code;
                }

                public void setArea_code(String area_code) {
                    this.area_code = area_code;
                }

                public String getCapital() {
                    return capital;
                }

                public void setCapital(String capital) {
                    this.capital = capital;
                }

                public Object getMark() {
                    return mark;
                }

                public void setMark(Object mark) {
                    this.mark = mark;
                }

                public String getUnique_id() {
                    return unique_id;
                }

                public void setUnique_id(String unique_id) {
                    this.unique_id = unique_id;
                }

                public String getId_code() {
                    return id_code;
                }

                public void setId_code(String id_code) {
                    this.id_code = id_code;
                }
            }

            /**
             * Mirror of TypeBean with two String fields, name and remark.
             */
            public static class TypeBeanX {

                private String name;
                private String remark;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }

            /**
             * Mirror of StateBean, keeping mark as a String where AreaBeanX and CityBeanX use
             * Object.
             */
            public static class StateBeanX {

                private String unique_id;
                private String id_code;
                private String area_code;
                private String capital;
                private String cname;
                private Object ename;
                /**
                 * String here, matching StateBean; the other X region classes store mark as
                 * Object.
                 */
                private String mark;
                private String search_index;

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public Object getEname() {
                    return ename;
                }

                public void setEname(Object ename) {
                    this.ename = ename;
                }

                public String getSearch_index() {
                    return search_index;
                }

                public void setSearch_index(String search_index) {
                    this.search_index = search_index;
                }

                public String getArea_code() {
                    return area_code;
                }

                public void setArea_code(String area_code) {
                    this.area_code = area_code;
                }

                public String getCapital() {
                    return capital;
                }

                public void setCapital(String capital) {
                    this.capital = capital;
                }

                public String getMark() {
                    return mark;
                }

                public void setMark(String mark) {
                    this.mark = mark;
                }

                public String getUnique_id() {
                    return unique_id;
                }

                public void setUnique_id(String unique_id) {
                    this.unique_id = unique_id;
                }

                public String getId_code() {
                    return id_code;
                }

                public void setId_code(String id_code) {
                    this.id_code = id_code;
                }
            }

            /**
             * Mirror of CityBean, with ename and mark as Object and the other six fields as
             * Strings.
             */
            public static class CityBeanX {

                private String unique_id;
                private String id_code;
                private String area_code;
                private String capital;
                private String cname;
                private Object ename;
                private Object mark;
                private String search_index;

                public String getCname() {
                    return cname;
                }

                public void setCname(String cname) {
                    this.cname = cname;
                }

                public Object getEname() {
                    return ename;
                }

                public void setEname(Object ename) {
                    this.ename = ename;
                }

                public String getSearch_index() {
                    return search_index;
                }

                public void setSearch_index(String search_index) {
                    this.search_index = search_index;
                }

                public String getArea_code() {
                    return area_code;
                }

                public void setArea_code(String area_code) {
                    this.area_code = area_code;
                }

                public String getCapital() {
                    return capital;
                }

                public void setCapital(String capital) {
                    this.capital = capital;
                }

                public Object getMark() {
                    return mark;
                }

                public void setMark(Object mark) {
                    this.mark = mark;
                }

                public String getUnique_id() {
                    return unique_id;
                }

                public void setUnique_id(String unique_id) {
                    this.unique_id = unique_id;
                }

                public String getId_code() {
                    return id_code;
                }

                public void setId_code(String id_code) {
                    this.id_code = id_code;
                }
            }

            /**
             * Mirror of PropertyBean: a text identifier, a name, and the Object-typed directors
             * and contact.
             */
            public static class PropertyBeanX {

                private String property_sequence;
                private String name;
                /**
                 * Object-typed, so its runtime shape is decided by whatever value is set, not by
                 * this class.
                 */
                private Object directors;
                private Object contact;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getProperty_sequence() {
                    return property_sequence;
                }

                public void setProperty_sequence(String property_sequence) {
                    this.property_sequence = property_sequence;
                }

                public Object getDirectors() {
                    return directors;
                }

                public void setDirectors(Object directors) {
                    this.directors = directors;
                }

                public Object getContact() {
                    return contact;
                }

                public void setContact(Object contact) {
                    this.contact = contact;
                }
            }
        }
    }
}
