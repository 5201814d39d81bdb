/*
 * Turns a JSON response into a tree of objects: a status number and message, a list of owner
 * entries, and under each owner the community, building, room and permit groups, whose children
 * carry a cover path and device details. Parsing starts at PermitsEntity.parse, which stores the
 * Context in a static field. DataBean.parse and ChildsBean.parse later read that field to fetch
 * the stored longitude and latitude, so the entry point must run before any nested parser. Each
 * level reads its own keys, then DataBean.parse copies owner, community, building and room values
 * into every permit and child and computes distances through DistanceUtils. Parse errors below the
 * top level are caught and printed, which leaves partly filled objects instead of failing the
 * whole response.
 */
package com.eltevio.lezhu.entity;

import android.content.Context;
import android.text.TextUtils;

import com.eltevio.lezhu.util.DistanceUtils;
import com.eltevio.lezhu.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the parsed response; parse builds instances from the top-level keys "errno", "msg" and
 * "data".
 */
public class PermitsEntity {
    /**
     * Static, so all instances and all nested parsers share one value. Each call to
     * parse(JSONObject, Context) overwrites it, and DataBean.parse and ChildsBean.parse hand it to
     * SPUtil.get, so those parsers need it set first.
     */
    public static Context mContext ;
    /**
     * Stays 0 when the response has no "errno" key.
     */
    public int errno;
    public String msg;
    /**
     * Stays null when "data" is absent or is not a JSON array; an empty array gives an empty list
     * instead.
     */
    public List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Reads "errno", "msg" and "data" only when present; json must be non-null because json.has is
     * called on it directly.
     */
    public static PermitsEntity parse(JSONObject json, Context context) {
        PermitsEntity userEntity = new PermitsEntity();
        // Must be set before DataBean.parse runs below, because the nested parsers read stored
        // coordinates through it.
        mContext = context ;
        try {
            if (json.has("errno")) {
                // A value that cannot be read as an int throws JSONException, jumping to the
                // catch; msg and data then stay unset because they are read after this line.
                userEntity.setErrno(json.getInt("errno"));
            }
            if (json.has("msg")) {
                userEntity.setMsg(json.getString("msg"));
            }
            // The instanceof check lets a null or object-valued "data" through without an
            // exception, leaving data null.
            if (json.has("data") && json.get("data") instanceof JSONArray) {
                userEntity.setData(DataBean.parse(json.getJSONArray("data")));
            }
        } catch (JSONException e) {
            // The error is only printed, and the partly filled entity is still returned.
            e.printStackTrace();
        }
        return userEntity;

    }

    @Override
    public String toString() {
        return "PermitsEntity{" +
                "errno=" + errno +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One owner entry of "data". parse fills unique, community, building, room and permit, while
     * relation, realname, sex and idcard are set only through their setters.
     */
    public static class DataBean {

        private String unique;
        private String relation;
        private Object realname;
        private String sex;
        private Object idcard;
        /**
         * parse never leaves this null: a missing or non-object "community" gives an empty
         * CommunityBean, which lets the permit loop read its fields without null checks.
         */
        private CommunityBean community;
        private String room;
        /**
         * Like community, parse always sets this, using an empty BuildBean when "building" is
         * missing or not an object.
         */
        private BuildBean building;
        /**
         * Null when "permit" is absent or not an array. Otherwise each entry has been filled by
         * parse with owner, location and distance data.
         */
        private List<PermitBean> permit;

        public String getUnique() {
            return unique;
        }

        public void setUnique(String unique) {
            this.unique = unique;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public Object getRealname() {
            return realname;
        }

        public void setRealname(Object realname) {
            this.realname = realname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public Object getIdcard() {
            return idcard;
        }

        public void setIdcard(Object idcard) {
            this.idcard = idcard;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        public void setCommunity(CommunityBean community) {
            this.community = community;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public BuildBean getBuilding() {
            return building;
        }

        public void setBuilding(BuildBean building) {
            this.building = building;
        }

        public List<PermitBean> getPermit() {
            return permit;
        }

        public void setPermit(List<PermitBean> permit) {
            this.permit = permit;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "unique='" + unique + '\'' +
                    ", relation='" + relation + '\'' +
                    ", realname=" + realname +
                    ", sex='" + sex + '\'' +
                    ", idcard=" + idcard +
                    ", community=" + community +
                    ", room='" + room + '\'' +
                    ", building=" + building +
                    ", permit=" + permit +
                    '}';
        }

        /**
         * Parses each element as an owner entry, in array order; a null or empty array yields an
         * empty list.
         */
        public static List<DataBean> parse(JSONArray jsonArray) {
            List<DataBean> listData = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                // The try wraps the whole loop, so an element that is not an object ends parsing
                // there, and the entries parsed before it are returned.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        listData.add(DataBean.parse(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return listData;
        }


        /**
         * Reads the owner's own keys first, then walks its permits to copy owner, community,
         * building and room values into every permit and child and to set each permit's distance.
         * A null json returns an empty DataBean.
         */
        public static DataBean parse(JSONObject json) {
            DataBean dataBean = new DataBean();
            if (json != null) {
                try {
                    // unique, community, building and room must all be read before "permit",
                    // because the permit loop below copies them into every permit and child.
                    if (json.has("unique")) {
                        dataBean.setUnique(json.getString("unique"));
                    }
                    if (json.has("community") && json.get("community") instanceof JSONObject) {
                        dataBean.setCommunity(CommunityBean.parse(json.getJSONObject("community")));
                    } else {
                        dataBean.setCommunity(new CommunityBean());
                    }
                    if (json.has("building") && json.get("building") instanceof JSONObject) {
                        dataBean.setBuilding(BuildBean.parse(json.getJSONObject("building")));
                    } else {
                        dataBean.setBuilding(new BuildBean());
                    }
                    if (json.has("room")) {
                        dataBean.setRoom(json.getString("room"));
                    }
                    // Permits and their children are parsed first, which already gives each child
                    // its own distance in ChildsBean.parse, and are then filled in here.
                    if (json.has("permit") && json.get("permit") instanceof JSONArray) {
                        dataBean.setPermit(PermitBean.parse(json.getJSONArray("permit")));
                        //获取到权限之后，根据本地存储的当前坐标计算距离
                        //坐标转换经纬度
                        String longitude = String.valueOf(SPUtil.get(mContext, "longitude", String.valueOf(Double.MIN_VALUE)));
                        String latitude = String.valueOf(SPUtil.get(mContext, "latitude", String.valueOf(Double.MIN_VALUE)));
                        //移动端坐标
                        double myNowLong = 0;
                        double myNowLat = 0;
                        // Example: with "longitude" stored as "116.3" and "latitude" never stored,
                        // latitude equals the marker string, so both coordinates stay 0 rather
                        // than mixing one real value with a zero.
                        if (!String.valueOf(Double.MIN_VALUE).equals(longitude) && !String.valueOf(Double.MIN_VALUE).equals(latitude)) {
                            // A stored value that is not a number throws NumberFormatException
                            // here. The catch(Exception) below absorbs it, and the permits of this
                            // owner then skip the copying and distance loop entirely.
                            myNowLong = Double.valueOf(longitude);
                            myNowLat = Double.valueOf(latitude);
                        }
                        // Mutates the PermitBean objects already held in dataBean.permit, so the
                        // changes are visible through getPermit.
                        for (int i=0;i<dataBean.permit.size();i++){
                            PermitBean permitBean=dataBean.getPermit().get(i);
                            // A null or empty owner unique is not copied, and the permit's unique
                            // then stays null, since PermitBean.parse does not read it.
                            if (!TextUtils.isEmpty(dataBean.getUnique())) {
                                permitBean.setUnique(dataBean.getUnique());
                            }
                            // Reads the private field directly, which the enclosing top-level
                            // class allows. Every permit of one owner gets the same community
                            // coordinate and so the same distance.
                            if (!TextUtils.isEmpty(dataBean.getCommunity().coordinate)) {
                                //添加当前组的坐标
                                permitBean.setCoordinate(dataBean.getCommunity().coordinate);
                            } else {
                                // "0,0" keeps the split and number parsing below from failing when
                                // the community has no coordinate.
                                permitBean.setCoordinate("0,0");
                            }
                            //设置距离
                            String location=dataBean.permit.get(i).getCoordinate();
                            // A coordinate without a comma leaves relocation with one element, and
                            // relocation[1] then throws an index exception that the catch below
                            // absorbs, ending the loop for this owner.
                            String[] relocation = location.split(",");
                            double ds = 0;
                            //组坐标
                            ds = DistanceUtils.GetDistance(Double.parseDouble(relocation[1]), Double.parseDouble(relocation[0]), myNowLong, myNowLat);
                            permitBean.setDistance(ds);
                            // Null when the permit JSON had no "childs" array, in which case only
                            // the permit itself was filled.
                            List<PermitBean.ChildsBean> chirldList=dataBean.permit.get(i).getChilds();
                            if (chirldList!=null && chirldList.size()>0){
                                for (int s=0;s<dataBean.permit.get(i).getChilds().size();s++){
                                    //添加项目的名称
                                    PermitBean.ChildsBean childsBean = chirldList.get(s);
                                    // Children get the owner's unique in owner_unique, separate
                                    // from their own unique read from the child JSON.
                                    if (!TextUtils.isEmpty(dataBean.getUnique())) {
                                        childsBean.setOwner_unique(dataBean.getUnique());
                                    }
                                    // towns_sequence and buildeSequence are copied only when
                                    // non-empty and otherwise stay null, unlike communityName,
                                    // buildName and room, which fall back to "".
                                    if (!TextUtils.isEmpty(dataBean.getCommunity().getTowns_sequence())) {
                                        childsBean.setTowns_sequence(dataBean.getCommunity().getTowns_sequence());
                                    }
                                    if (!TextUtils.isEmpty(dataBean.getCommunity().getName())) {
                                        childsBean.setCommunityName(dataBean.getCommunity().getName());
                                    } else {
                                        // With these fallbacks, communityName, buildName and room
                                        // are never null on a child that went through this loop.
                                        childsBean.setCommunityName("");
                                    }
                                    if (!TextUtils.isEmpty(dataBean.getBuilding().getName())) {
                                        childsBean.setBuildName(dataBean.getBuilding().getName());
                                    } else {
                                        childsBean.setBuildName("");
                                    }
                                    if (!TextUtils.isEmpty(dataBean.getBuilding().getBuilding_sequence())) {
                                        childsBean.setBuildeSequence(dataBean.getBuilding().getBuilding_sequence());
                                    }
                                    if (!TextUtils.isEmpty(dataBean.getRoom())) {
                                        childsBean.setRoom(dataBean.getRoom());
                                    } else {
                                        childsBean.setRoom("");
                                    }
                                    // Defaults to "1" when the community gives no value; the
                                    // community's string is copied as is, without parsing.
                                    if (!TextUtils.isEmpty(dataBean.getCommunity().getCom_distance()) ) {
                                        childsBean.setCom_distance(dataBean.getCommunity().getCom_distance());
                                    } else {
                                        childsBean.setCom_distance("1");
                                    }
                                    // Defaults to "0" when the community gives no value, again
                                    // copied as an unparsed string.
                                    if (!TextUtils.isEmpty(dataBean.getCommunity().getUser_distance()) ) {
                                        childsBean.setUser_distance(dataBean.getCommunity().getUser_distance());
                                    } else {
                                        childsBean.setUser_distance("0");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches any exception, including number and index errors from coordinate
                    // parsing, so a bad owner entry still returns with whatever was set before the
                    // failure.
                    e.printStackTrace();
                }
            }
            return dataBean;
        }

        /**
         * Community of an owner entry. parse reads towns_sequence, name, coordinate, com_distance
         * and user_distance, while state, city, area and address are set only through setters.
         */
        public static class CommunityBean {

            private String towns_sequence;
            private String name;
            /**
             * Comma-separated pair read by DataBean.parse; when it is null or empty, every permit
             * of the owner gets "0,0".
             */
            private String coordinate;
            private Object state;
            private Object city;
            private Object area;
            private Object address;
            /**
             * Kept as strings and copied unchanged into each child by DataBean.parse, with
             * defaults there when empty.
             */
            private String com_distance;
            private String user_distance;

            public String getTowns_sequence() {
                return towns_sequence;
            }

            public void setTowns_sequence(String towns_sequence) {
                this.towns_sequence = towns_sequence;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(String coordinate) {
                this.coordinate = coordinate;
            }

            public Object getState() {
                return state;
            }

            public void setState(Object state) {
                this.state = state;
            }

            public Object getCity() {
                return city;
            }

            public void setCity(Object city) {
                this.city = city;
            }

            public Object getArea() {
                return area;
            }

            public void setArea(Object area) {
                this.area = area;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public String getCom_distance() {
                return com_distance;
            }

            public void setCom_distance(String com_distance) {
                this.com_distance = com_distance;
            }

            public String getUser_distance() {
                return user_distance;
            }

            public void setUser_distance(String user_distance) {
                this.user_distance = user_distance;
            }

            @Override
            public String toString() {
                return "CommunityBean{" +
                        "towns_sequence='" + towns_sequence + '\'' +
                        ", name='" + name + '\'' +
                        ", coordinate='" + coordinate + '\'' +
                        ", state=" + state +
                        ", city=" + city +
                        ", area=" + area +
                        ", address=" + address +
                        ", com_distance='" + com_distance + '\'' +
                        ", user_distance='" + user_distance + '\'' +
                        '}';
            }

            /**
             * Reads only the keys that are present; a null json returns an empty bean, and a
             * JSONException leaves every later key unset.
             */
            public static CommunityBean parse(JSONObject json) {
                CommunityBean dataBean = new CommunityBean();
                if (json != null) {
                    try {
                        if (json.has("towns_sequence")) {
                            dataBean.setTowns_sequence(json.getString("towns_sequence"));
                        }
                        if (json.has("name")) {
                            dataBean.setName(json.getString("name"));
                        }
                        if (json.has("coordinate")) {
                            dataBean.setCoordinate(json.getString("coordinate"));
                        }
                        if (json.has("com_distance") ) {
                            dataBean.setCom_distance(json.getString("com_distance"));
                        }
                        if (json.has("user_distance")) {
                            dataBean.setUser_distance(json.getString("user_distance"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return dataBean;
            }
        }

        /**
         * Building of an owner entry; DataBean.parse copies its name and building_sequence into
         * each child as buildName and buildeSequence.
         */
        public static class BuildBean {

            private String name;
            /**
             * parse does not read this key, so it is set only through setCoordinate.
             */
            private Object coordinate;
            private String building_sequence;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Object getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(Object coordinate) {
                this.coordinate = coordinate;
            }

            public String getBuilding_sequence() {
                return building_sequence;
            }

            public void setBuilding_sequence(String building_sequence) {
                this.building_sequence = building_sequence;
            }

            @Override
            public String toString() {
                return "BuildBean{" +
                        "name='" + name + '\'' +
                        ", coordinate=" + coordinate +
                        ", building_sequence='" + building_sequence + '\'' +
                        '}';
            }

            /**
             * A null json returns an empty bean; a JSONException on "name" leaves
             * building_sequence unset as well.
             */
            public static BuildBean parse(JSONObject json) {
                BuildBean dataBean = new BuildBean();
                if (json != null) {
                    try {
                        if (json.has("name")) {
                            dataBean.setName(json.getString("name"));
                        }
                        if (json.has("building_sequence")) {
                            dataBean.setBuilding_sequence(json.getString("building_sequence"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return dataBean;
            }
        }

        /**
         * One permit group of an owner. parse fills only childs, and DataBean.parse then sets
         * unique, coordinate and distance, so name and code are set only through their setters.
         */
        public static class PermitBean {

            private String name;
            private String code;
            private String unique;
            /**
             * Copied from the owner's community coordinate by DataBean.parse, or "0,0" when that
             * is empty.
             */
            private String coordinate;
            /**
             * Result of DistanceUtils.GetDistance for the group coordinate and the stored
             * position; 0 until DataBean.parse sets it.
             */
            private double distance;
            /**
             * Null when "childs" is absent or not an array.
             */
            private List<ChildsBean> childs;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getUnique() {
                return unique;
            }

            public void setUnique(String unique) {
                this.unique = unique;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public void setCoordinate(String coordinate) {
                this.coordinate = coordinate;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public List<ChildsBean> getChilds() {
                return childs;
            }

            public void setChilds(List<ChildsBean> childs) {
                this.childs = childs;
            }

            @Override
            public String toString() {
                return "PermitBean{" +
                        "name='" + name + '\'' +
                        ", code='" + code + '\'' +
                        ", unique='" + unique + '\'' +
                        ", coordinate='" + coordinate + '\'' +
                        ", distance=" + distance +
                        ", childs=" + childs +
                        '}';
            }

            /**
             * Same array handling as the owner list: empty for null or empty input, and the loop
             * stops at the first element that is not an object.
             */
            public static List<PermitBean> parse(JSONArray jsonArray) {
                List<PermitBean> listData = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listData.add(PermitBean.parse(jsonArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return listData;
            }


            /**
             * The catch(Exception) also absorbs runtime errors thrown inside ChildsBean.parse. For
             * example, one child with the coordinate "abc" throws NumberFormatException, setChilds
             * is never reached, and the whole permit ends up with childs null.
             */
            public static PermitBean parse(JSONObject json) {
                PermitBean dataBean = new PermitBean();
                if (json != null) {
                    try {
                        if (json.has("childs") && json.get("childs") instanceof JSONArray) {
                            dataBean.setChilds(ChildsBean.parse(json.getJSONArray("childs")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return dataBean;
            }
            /**
             * One entry of a permit's childs list. It holds its own unique, name, coordinate,
             * distance, cover file path and device from the JSON, the owner, community, building
             * and room fields copied in by DataBean.parse, and three boolean flags that no parser
             * sets.
             */
            public static class ChildsBean {

                private String unique;
                private String name;
                private String coordinate;
                private double distance;
                private TypeBean type;
                private String remote_file;
                private Object cover;
                private DeviceBean device;
                /**
                 * type, cover and slave_device are not read by parse and are set only through
                 * setters.
                 */
                private List<?> slave_device;

                /**
                 * These fields, down to owner_unique, are filled only by DataBean.parse from the
                 * owner entry, not from the child JSON.
                 */
                private String communityName;
                private String buildeSequence;
                private String buildName;
                private String room;
                private String towns_sequence;
                private String owner_unique;

                private boolean isVisible;
                private boolean display;
                private boolean isChoice;

                private String com_distance;  //是否检验距离
                private String user_distance;  //距离


                /**
                 * A JSONException from a non-object element ends the list early, while other
                 * runtime exceptions leave this method and reach PermitBean.parse.
                 */
                public static List<ChildsBean> parse(JSONArray jsonArray) {
                    List<ChildsBean> listData = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listData.add(ChildsBean.parse(jsonArray.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return listData;
                }

                /**
                 * Computes the child's distance from its own coordinate and the stored position,
                 * then reads the cover path and the device. A null json still reads the stored
                 * coordinates and returns a bean with every field unset.
                 */
                public static ChildsBean parse(JSONObject json) {
                    ChildsBean dataBean = new ChildsBean();
                    // Reads through the static mContext before the null check on json, so the
                    // shared Context must already be set even when json is null.
                    String longitude = String.valueOf(SPUtil.get(mContext, "longitude", String.valueOf(Double.MIN_VALUE)));
                    String latitude = String.valueOf(SPUtil.get(mContext, "latitude", String.valueOf(Double.MIN_VALUE)));
                    double myNowLong = 0;
                    double myNowLat = 0;
                    // Both stored values must differ from the marker string, otherwise both stay
                    // 0. This block is outside the try, so Double.valueOf on a non-numeric stored
                    // value throws NumberFormatException out of this method.
                    if (!String.valueOf(Double.MIN_VALUE).equals(longitude) && !String.valueOf(Double.MIN_VALUE).equals(latitude)) {
                        myNowLong = Double.valueOf(longitude);
                        myNowLat = Double.valueOf(latitude);
                    }
                    if (json!=null){
                        try {
                            if (json.has("unique")) {
                                dataBean.setUnique(json.getString("unique"));
                            }
                            if (json.has("name")) {
                                dataBean.setName(json.getString("name"));
                            }
                            // A missing or empty "coordinate" becomes "0,0", so in those cases the
                            // split below always yields two numeric parts.
                            if (json.has("coordinate")) {
                                if (!TextUtils.isEmpty(json.getString("coordinate"))) {
                                    dataBean.setCoordinate(json.getString("coordinate"));
                                } else {
                                    dataBean.setCoordinate("0,0");
                                }
                            } else {
                                dataBean.setCoordinate("0,0");
                            }
                            // For "120.1,30.2" the distance call gets 30.2, 120.1 and then the
                            // stored pair. A value with one part or with a non-number throws an
                            // unchecked exception that the JSONException catch does not handle, so
                            // it leaves this method.
                            String location = dataBean.getCoordinate();
                            String[] relocation = location.split(",");
                            double ds = 0;
                            ds = DistanceUtils.GetDistance(Double.parseDouble(relocation[1]), Double.parseDouble(relocation[0]), myNowLong, myNowLat);
                            dataBean.setDistance(ds);
                            // isNull treats an explicit JSON null like a missing key, so
                            // getJSONObject runs only for a present value; a non-object value
                            // throws JSONException, which also skips the device block.
                            if (json.has("cover") && !json.isNull("cover")) {
                                JSONObject  coverObj=json.getJSONObject("cover");
                                if (coverObj!=null){
                                    // Only the cover's "remote_file" is kept, and no CoverBean is
                                    // built. If that key is missing, the JSONException skips the
                                    // device block too.
                                    dataBean.setRemote_file(coverObj.getString("remote_file"));
                                }
                            }
                            // device has to be set for equals and hashCode below to work on this
                            // child.
                            if (json.has("device") && !json.isNull("device")) {
                                JSONObject  deviceObj=json.getJSONObject("device");
                                if (deviceObj!=null){
                                    dataBean.setDevice(DeviceBean.parse(deviceObj));
                                }
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    return dataBean;
                }


                public String getUnique() {
                    return unique;
                }

                public void setUnique(String unique) {
                    this.unique = unique;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCoordinate() {
                    return coordinate;
                }

                public void setCoordinate(String coordinate) {
                    this.coordinate = coordinate;
                }

                public double getDistance() {
                    return distance;
                }

                public void setDistance(double distance) {
                    this.distance = distance;
                }

                public TypeBean getType() {
                    return type;
                }

                public void setType(TypeBean type) {
                    this.type = type;
                }

                public String getRemote_file() {
                    return remote_file;
                }

                public void setRemote_file(String remote_file) {
                    this.remote_file = remote_file;
                }

                public Object getCover() {
                    return cover;
                }

                public void setCover(Object cover) {
                    this.cover = cover;
                }

                public DeviceBean getDevice() {
                    return device;
                }

                public void setDevice(DeviceBean device) {
                    this.device = device;
                }

                public List<?> getSlave_device() {
                    return slave_device;
                }

                public void setSlave_device(List<?> slave_device) {
                    this.slave_device = slave_device;
                }


                public String getCommunityName() {
                    return communityName;
                }

                public void setCommunityName(String communityName) {
                    this.communityName = communityName;
                }

                public String getBuildName() {
                    return buildName;
                }

                public void setBuildName(String buildName) {
                    this.buildName = buildName;
                }

                public String getRoom() {
                    return room;
                }

                public void setRoom(String room) {
                    this.room = room;
                }

                public String getTowns_sequence() {
                    return towns_sequence;
                }

                public void setTowns_sequence(String towns_sequence) {
                    this.towns_sequence = towns_sequence;
                }

                public String getBuildeSequence() {
                    return buildeSequence;
                }

                public void setBuildeSequence(String buildeSequence) {
                    this.buildeSequence = buildeSequence;
                }

                public String getOwner_unique() {
                    return owner_unique;
                }

                public void setOwner_unique(String owner_unique) {
                    this.owner_unique = owner_unique;
                }
                /**
                 * isVisible, display and isChoice are not touched by any parser, so on parsed
                 * objects they start false.
                 */
                public boolean isVisible() {
                    return isVisible;
                }

                public void setVisible(boolean visible) {
                    isVisible = visible;
                }

                public boolean isDisplay() {
                    return display;
                }

                public void setDisplay(boolean display) {
                    this.display = display;
                }

                public boolean isChoice() {
                    return isChoice;
                }

                public void setChoice(boolean choice) {
                    isChoice = choice;
                }

                public String getCom_distance() {
                    return com_distance;
                }

                public void setCom_distance(String com_distance) {
                    this.com_distance = com_distance;
                }

                public String getUser_distance() {
                    return user_distance;
                }

                public void setUser_distance(String user_distance) {
                    this.user_distance = user_distance;
                }

                @Override
                public String toString() {
                    return "ChildsBean{" +
                            "unique='" + unique + '\'' +
                            ", name='" + name + '\'' +
                            ", coordinate='" + coordinate + '\'' +
                            ", distance=" + distance +
                            ", remote_file='" + remote_file + '\'' +
                            ", type=" + type +
                            ", cover=" + cover +
                            ", device=" + device +
                            ", slave_device=" + slave_device +
                            ", communityName='" + communityName + '\'' +
                            ", buildeSequence='" + buildeSequence + '\'' +
                            ", buildName='" + buildName + '\'' +
                            ", room='" + room + '\'' +
                            ", towns_sequence='" + towns_sequence + '\'' +
                            ", owner_unique='" + owner_unique + '\'' +
                            ", isVisible=" + isVisible +
                            ", display=" + display +
                            ", isChoice=" + isChoice +
                            ", com_distance='" + com_distance + '\'' +
                            ", user_distance='" + user_distance + '\'' +
                            '}';
                }
                /**
                 * 以设备序列号判断两个对象是否相同
                 */
                @Override
                public boolean equals(Object obj) {
                    // Identity is the device serial alone, so two children with different names
                    // but the same serial are equal. obj must be a ChildsBean with a non-null
                    // device and serial on both sides, otherwise a ClassCastException or
                    // NullPointerException is thrown.
                    ChildsBean group = (ChildsBean) obj;
                    return this.getDevice().serial.equals(group.getDevice().serial);
                }

                @Override
                public int hashCode() {
                    // Hashes the same serial that equals compares, so hash-based collections keep
                    // one child per device serial.
                    return this.getDevice().serial.hashCode();
                }


                /**
                 * Not filled by any parser; set only through its setters.
                 */
                public static class TypeBean {

                    private String name;
                    private String code;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getCode() {
                        return code;
                    }

                    public void setCode(String code) {
                        this.code = code;
                    }

                    @Override
                    public String toString() {
                        return "TypeBean{" +
                                "name='" + name + '\'' +
                                ", code='" + code + '\'' +
                                '}';
                    }
                }

                /**
                 * Device of a child. parse copies device_unique, serial, mac, status,
                 * access_cipher and remark, while configs and is_slave are set only through
                 * setters.
                 */
                public static class DeviceBean {

                    private String device_unique;
                    /**
                     * The value that ChildsBean.equals and hashCode compare and hash.
                     */
                    private String serial;
                    private String mac;
                    private String status;
                    private String access_cipher;
                    private ConfigsBean configs;
                    private String remark;
                    private String is_slave;

                    /**
                     * A null json returns an empty bean. A JSONException keeps the keys read
                     * before it and leaves the later ones unset.
                     */
                    public static DeviceBean parse(JSONObject json) {
                        DeviceBean dataBean = new DeviceBean();
                        if (json!=null){
                            try {
                                if (json.has("device_unique")) {
                                    dataBean.setDevice_unique(json.getString("device_unique"));
                                }
                                if (json.has("serial")) {
                                    dataBean.setSerial(json.getString("serial"));
                                }
                                if (json.has("mac")) {
                                    dataBean.setMac(json.getString("mac"));
                                }
                                if (json.has("status")) {
                                    dataBean.setStatus(json.getString("status"));
                                }
                                if (json.has("access_cipher")) {
                                    dataBean.setAccess_cipher(json.getString("access_cipher"));
                                }
                                if (json.has("remark")) {
                                    dataBean.setRemark(json.getString("remark"));
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                        return dataBean;
                    }

                    public String getDevice_unique() {
                        return device_unique;
                    }

                    public void setDevice_unique(String device_unique) {
                        this.device_unique = device_unique;
                    }

                    public String getSerial() {
                        return serial;
                    }

                    public void setSerial(String serial) {
                        this.serial = serial;
                    }

                    public String getMac() {
                        return mac;
                    }

                    public void setMac(String mac) {
                        this.mac = mac;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public void setStatus(String status) {
                        this.status = status;
                    }

                    public String getAccess_cipher() {
                        return access_cipher;
                    }

                    public void setAccess_cipher(String access_cipher) {
                        this.access_cipher = access_cipher;
                    }

                    public ConfigsBean getConfigs() {
                        return configs;
                    }

                    public void setConfigs(ConfigsBean configs) {
                        this.configs = configs;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public void setRemark(String remark) {
                        this.remark = remark;
                    }

                    public String getIs_slave() {
                        return is_slave;
                    }

                    public void setIs_slave(String is_slave) {
                        this.is_slave = is_slave;
                    }

                    @Override
                    public String toString() {
                        return "DeviceBean{" +
                                "device_unique='" + device_unique + '\'' +
                                ", serial='" + serial + '\'' +
                                ", mac='" + mac + '\'' +
                                ", status='" + status + '\'' +
                                ", access_cipher='" + access_cipher + '\'' +
                                ", configs=" + configs +
                                ", remark='" + remark + '\'' +
                                ", is_slave='" + is_slave + '\'' +
                                '}';
                    }

                    /**
                     * Holds a single string and is not filled by any parser in this class.
                     */
                    public static class ConfigsBean {
                        private String wiegand_type;

                        public String getWiegand_type() {
                            return wiegand_type;
                        }

                        public void setWiegand_type(String wiegand_type) {
                            this.wiegand_type = wiegand_type;
                        }

                        @Override
                        public String toString() {
                            return "ConfigsBean{" +
                                    "wiegand_type='" + wiegand_type + '\'' +
                                    '}';
                        }
                    }
                }

                /**
                 * ChildsBean.parse keeps only the cover's remote_file and builds no CoverBean, so
                 * these fields are set only through setters.
                 */
                public static class CoverBean {

                    private String tag;
                    private String filesize;
                    private String mime;
                    private String md5;
                    private String remote_file;

                    public String getTag() {
                        return tag;
                    }

                    public void setTag(String tag) {
                        this.tag = tag;
                    }

                    public String getFilesize() {
                        return filesize;
                    }

                    public void setFilesize(String filesize) {
                        this.filesize = filesize;
                    }

                    public String getMime() {
                        return mime;
                    }

                    public void setMime(String mime) {
                        this.mime = mime;
                    }

                    public String getMd5() {
                        return md5;
                    }

                    public void setMd5(String md5) {
                        this.md5 = md5;
                    }

                    public String getRemote_file() {
                        return remote_file;
                    }

                    public void setRemote_file(String remote_file) {
                        this.remote_file = remote_file;
                    }

                    @Override
                    public String toString() {
                        return "CoverBean{" +
                                "tag='" + tag + '\'' +
                                ", filesize='" + filesize + '\'' +
                                ", mime='" + mime + '\'' +
                                ", md5='" + md5 + '\'' +
                                ", remote_file='" + remote_file + '\'' +
                                '}';
                    }
                }
            }
        }
    }
}
