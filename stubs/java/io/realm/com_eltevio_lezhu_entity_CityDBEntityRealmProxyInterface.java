// Stand-in for Realm Java's generated proxy interface of entity.CityDBEntity (its realmGet$/realmSet$ accessors).
package io.realm;

public interface com_eltevio_lezhu_entity_CityDBEntityRealmProxyInterface {
    String realmGet$area_code();

    void realmSet$area_code(String value);

    String realmGet$capital();

    void realmSet$capital(String value);

    String realmGet$cname();

    void realmSet$cname(String value);

    String realmGet$id_code();

    void realmSet$id_code(String value);

    String realmGet$search_index();

    void realmSet$search_index(String value);

    String realmGet$sort();

    void realmSet$sort(String value);

    String realmGet$unique_id();

    void realmSet$unique_id(String value);
}
