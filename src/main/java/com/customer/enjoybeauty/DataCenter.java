package com.customer.enjoybeauty;

import android.content.Context;
import android.content.SharedPreferences;

import com.customer.enjoybeauty.entity.Area;
import com.customer.enjoybeauty.entity.City;
import com.customer.enjoybeauty.entity.User;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * The app's kept state (user, city, device ID, config values), saved in SharedPreferences.
 */
public class DataCenter {
    private static final DataCenter instance = new DataCenter();
    private final Gson gson = new Gson();
    private SharedPreferences sp;
    private User user;
    private City city;

    public static DataCenter getInstance() {
        return instance;
    }

    /**
     * Loads the kept state; the city defaults to 杭州市.
     */
    public void setAppContext(Context context) {
        sp = context.getSharedPreferences("data_center", Context.MODE_PRIVATE);
        user = gson.fromJson(sp.getString("user", "{}"), User.class);
        city = gson.fromJson(sp.getString("city", "{\"CityID\":330100,\"CityName\":\"杭州市\"}"), City.class);
    }

    /**
     * The login and profile; ID 0 and an empty token when logged out.
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        sp.edit().putString("user", gson.toJson(user)).apply();
    }

    public void clearUser() {
        setUser(new User());
    }

    /**
     * The profile, null when logged out.
     */
    public User getUserInfo() {
        return user.getUserID() == 0 ? null : user;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
        sp.edit().putString("city", gson.toJson(city)).apply();
    }

    public void setCity(Area area) {
        City c = new City();
        c.setCityID(area.getAreaID());
        c.setCityName(area.getAreaName());
        setCity(c);
    }

    /**
     * A random ID made on first use and kept.
     */
    public String getDeviceID() {
        String id = sp.getString("deviceID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("deviceID", id).apply();
        }
        return id;
    }

    public String getPhone() {
        return getUrl("phone");
    }

    public void savePhone(String phone) {
        saveUrl(phone, "phone");
    }

    public String getUrl(String key) {
        return sp.getString(key, "");
    }

    public void saveUrl(String value, String key) {
        sp.edit().putString(key, value).apply();
    }
}
