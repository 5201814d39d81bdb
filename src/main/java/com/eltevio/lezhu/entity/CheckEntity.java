/*
 * Builds a tree of Serializable plain objects from a JSON response. CheckEntity.parse reads errno,
 * msg and data. DataBean.parse reads the room count and the data array. ChildDataBean.parse turns
 * each array element into status, remark, community, building and room, and each nested parse
 * reads one name-like field. Every parse starts from a new object and sets only the keys that are
 * present, so absent keys leave 0 or null. Exceptions are printed and the partly filled object is
 * returned instead of being thrown.
 */
package com.eltevio.lezhu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckEntity implements java.io.Serializable {

    /**
     * errno : 0
     * msg : 操作成功
     * data : {"room":3,"data":[...]}
     */

    public int errno;
    public String msg;
    public DataBean data;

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
     * object must be non-null; unlike DataBean.parse, this method has no null check, and a
     * NullPointerException would not be caught by the JSONException handler.
     */
    public  static  CheckEntity parse(JSONObject object){
        CheckEntity checkEntity = new CheckEntity();

        try{
            // All three reads share one try, so a failure here (for example a non-numeric errno)
            // leaves msg and data unset.
            if (object.has("errno"))checkEntity.errno = object.getInt("errno");
            if (object.has("msg")) checkEntity.msg = object.getString("msg");
            // data is parsed only when it is a JSON object; a JSON null or a string leaves data
            // null.
            if(object.has("data") && object.get("data") instanceof JSONObject)checkEntity.data = DataBean.parse(object.getJSONObject("data"));
        }catch (JSONException e){
            e.printStackTrace();
        }
        return checkEntity;
    }

    @Override
    public String toString() {
        return "CheckEntity{" +
                "errno=" + errno +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }




    /**
     * Holds the payload: room is an integer count and data is the per-room list.
     */
    public static class DataBean implements Serializable {
        /**
         * room : 3
         * data : [{"status":"unchecked","remark":"","community":{...},"building":{...},"room":{...}}, ...]
         */

        public int room;
        public List<ChildDataBean> data;

        /**
         * A null object gives a DataBean with room 0 and data null; any Exception is printed, not
         * only JSONException.
         */
        public static DataBean parse(JSONObject object){
            DataBean dataBean = new DataBean();

            try{
                if (object != null){
                    if (object.has("room"))dataBean.room = object.getInt("room");
                    // data stays null when the key is absent or not an array, but becomes an empty
                    // list when the array is empty.
                    if (object.has("data") && object.get("data") instanceof JSONArray)dataBean.data = ChildDataBean.parse(object.getJSONArray("data"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return dataBean;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }

        public List<ChildDataBean> getData() {
            return data;
        }

        public void setData(List<ChildDataBean> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "room=" + room +
                    ", data=" + data +
                    '}';
        }
    }

    /**
     * One entry per room: status and remark strings plus the three nested name holders.
     */
    public static class ChildDataBean implements Serializable {
        /**
         * status : unchecked
         * remark :
         * community : {"id":4,"name":...}
         * building : {"id":1,"name":"1号楼"}
         * room : {"id":3,"numbers":"203"}
         */

        public String status;
        public String remark;
        public ChildCommunity community;
        public Building building;
        public Room room;

        /**
         * A null or empty array gives an empty list. getJSONObject throws on a non-object element
         * and ends the loop, so the parsed prefix is returned: [{...}, 5, {...}] yields a list of
         * one.
         */
        public static List<ChildDataBean> parse(JSONArray array){

            List<ChildDataBean> lists = new ArrayList<>();

            try{
                if (array != null){
                    if (array.length() > 0){
                        for (int i = 0; i < array.length(); i++){

                            lists.add(ChildDataBean.parse(array.getJSONObject(i)));
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

            return lists;
        }

        /**
         * Each nested object is passed on only after an instanceof check, which guarantees a
         * non-null JSONObject for the nested parse methods.
         */
        public static ChildDataBean parse(JSONObject object){
            ChildDataBean childDataBean  = new ChildDataBean();


            try{
                if (object != null){
                    if(object.has("status"))childDataBean.status = object.getString("status");
                    if(object.has("remark"))childDataBean.remark = object.getString("remark");

                    if (object.has("community") && object.get("community") instanceof JSONObject)childDataBean.community = ChildCommunity.parse(object.getJSONObject("community"));
                    if (object.has("building") && object.get("building") instanceof JSONObject)childDataBean.building = Building.parse(object.getJSONObject("building"));
                    if (object.has("room") && object.get("room") instanceof JSONObject)childDataBean.room = Room.parse(object.getJSONObject("room"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return childDataBean;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ChildCommunity getCommunity() {
            return community;
        }

        public void setCommunity(ChildCommunity community) {
            this.community = community;
        }

        public Building getBuilding() {
            return building;
        }

        public void setBuilding(Building building) {
            this.building = building;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Room getRoom() {
            return room;
        }

        public void setRoom(Room room) {
            this.room = room;
        }

        @Override
        public String toString() {
            return "ChildDataBean{" +
                    "status='" + status + '\'' +
                    ", remark='" + remark + '\'' +
                    ", community=" + community +
                    ", building=" + building +
                    ", room=" + room +
                    '}';
        }
    }




    /**
     * Keeps only the community name; other keys, such as id in the sample, are ignored.
     */
    public static class ChildCommunity implements Serializable {

        public String name;

        public ChildCommunity(){
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * object is not null-checked here; the instanceof test in ChildDataBean.parse guarantees
         * that the argument is present.
         */
        public static ChildCommunity parse(JSONObject object){
            ChildCommunity childCommunity = new ChildCommunity();


            try{
                if (object.has("name")) childCommunity.name = object.getString("name");
            }catch (JSONException e){
                e.printStackTrace();
            }

            return childCommunity;
        }

        @Override
        public String toString() {
            return "ChildCommunity{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Keeps only the building name; any id in the JSON is ignored.
     */
    public static class Building implements Serializable {

        public String name;

        public Building(){
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static Building parse(JSONObject object){
            Building building = new Building();

            try{
                if (object.has("name")) building.name = object.getString("name");
            }catch (JSONException e){
                e.printStackTrace();
            }
            return building;
        }

        @Override
        public String toString() {
            return "Building{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * numbers is kept as a string, as in the sample "203".
     */
    public static class Room implements Serializable {

        public String numbers;
        public Room(){
        }

        public String getNumbers() {
            return numbers;
        }

        public void setNumbers(String numbers) {
            this.numbers = numbers;
        }

        /**
         * Like the other nested parsers, this one expects a non-null object and leaves numbers
         * null if the key is missing.
         */
        public static Room parse(JSONObject object){
            Room room = new Room();

            try{
                if (object.has("numbers")) room.numbers = object.getString("numbers");
            }catch (JSONException e){
                e.printStackTrace();
            }

            return room;
        }

        @Override
        public String toString() {
            return "Room{" +
                    "numbers='" + numbers + '\'' +
                    '}';
        }
    }
}
