// Stand-in for the Baidu Map SDK's MKOfflineMap. It keeps, for the process, the list of cities
// that have offline maps and the local download state of each started city. A download runs one
// at a time (others wait), advancing 10 % a second on the main thread; each step is reported to
// the listener of every initialised MKOfflineMap not yet destroyed as TYPE_DOWNLOAD_UPDATE with
// the city id. Package sizes are nominal, nothing is fetched. publishUpdate plays the map server publishing a newer
// package of a city: a downloaded city is then marked update until it is started again.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_NEW_OFFLINE = 6;

    private static final String MUNICIPALITIES = "北京市,上海市,天津市,重庆市,香港特别行政区,澳门特别行政区";
    private static final String PROVINCES = "河北省:石家庄市,唐山市,保定市;山西省:太原市,大同市;内蒙古自治区:呼和浩特市,包头市;"
            + "辽宁省:沈阳市,大连市;吉林省:长春市,吉林市;黑龙江省:哈尔滨市,大庆市;江苏省:南京市,苏州市,无锡市;"
            + "浙江省:杭州市,宁波市,温州市;安徽省:合肥市,芜湖市;福建省:福州市,厦门市;江西省:南昌市,赣州市;"
            + "山东省:济南市,青岛市,烟台市;河南省:郑州市,洛阳市;湖北省:武汉市,宜昌市;湖南省:长沙市,株洲市;"
            + "广东省:广州市,深圳市,东莞市;广西壮族自治区:南宁市,桂林市;海南省:海口市,三亚市;四川省:成都市,绵阳市;"
            + "贵州省:贵阳市,遵义市;云南省:昆明市,大理白族自治州;西藏自治区:拉萨市;陕西省:西安市,宝鸡市;"
            + "甘肃省:兰州市,天水市;青海省:西宁市;宁夏回族自治区:银川市;新疆维吾尔自治区:乌鲁木齐市,克拉玛依市;台湾省:台北市";
    private static final ArrayList<MKOLSearchRecord> CITIES = new ArrayList<>();
    private static final Map<Integer, MKOLUpdateElement> LOCAL = new LinkedHashMap<>();
    private static final List<MKOfflineMapListener> LISTENERS = new ArrayList<>();
    private static Handler handler;
    private static final Runnable STEP = new Runnable() {
        @Override
        public void run() {
            MKOLUpdateElement current = next();
            if (current == null) {
                return;
            }
            current.status = MKOLUpdateElement.DOWNLOADING;
            current.ratio = Math.min(100, current.ratio + 10);
            current.size = current.serversize * current.ratio / 100;
            if (current.ratio == 100) {
                current.status = MKOLUpdateElement.FINISHED;
            }
            notifyUpdate(current.cityID);
            if (next() != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    static {
        int id = 1;
        CITIES.add(record(id++, "全国基础包", 0, 6 * 1024 * 1024));
        for (String name : MUNICIPALITIES.split(",")) {
            CITIES.add(record(id, name, 2, nominalSize(id++)));
        }
        for (String province : PROVINCES.split(";")) {
            String[] parts = province.split(":");
            MKOLSearchRecord record = record(id++, parts[0], 1, 0);
            record.childCities = new ArrayList<>();
            for (String city : parts[1].split(",")) {
                MKOLSearchRecord child = record(100 + id, city, 2, nominalSize(id++));
                record.childCities.add(child);
                record.size += child.size;
            }
            CITIES.add(record);
        }
    }

    private static MKOLSearchRecord record(int id, String name, int type, long size) {
        MKOLSearchRecord record = new MKOLSearchRecord();
        record.cityID = id;
        record.cityName = name;
        record.cityType = type;
        record.size = size;
        return record;
    }

    private static long nominalSize(int id) {
        return 3 * 1024 * 1024 + (id * 7919 % 40) * 256 * 1024;
    }

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
        return true;
    }

    /** Releases this instance: its listener hears no more updates. */
    public void destroy() {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<>(CITIES);
    }

    /** The cities started for download, or null when there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        synchronized (LOCAL) {
            return LOCAL.isEmpty() ? null : new ArrayList<>(LOCAL.values());
        }
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        synchronized (LOCAL) {
            return LOCAL.get(cityID);
        }
    }

    /** Starts (or resumes, or updates) the download of a city; false for an unknown city. */
    public boolean start(int cityID) {
        MKOLSearchRecord record = find(CITIES, cityID);
        if (record == null) {
            return false;
        }
        synchronized (LOCAL) {
            MKOLUpdateElement element = LOCAL.get(cityID);
            if (element == null) {
                element = new MKOLUpdateElement();
                element.cityID = cityID;
                element.cityName = record.cityName;
                element.serversize = record.size;
                LOCAL.put(cityID, element);
            }
            if (element.update) {
                element.update = false;
                element.ratio = 0;
                element.size = 0;
                element.status = MKOLUpdateElement.WAITING;
            } else if (element.status != MKOLUpdateElement.FINISHED && element.status != MKOLUpdateElement.DOWNLOADING) {
                element.status = MKOLUpdateElement.WAITING;
            }
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.removeCallbacks(STEP);
        handler.postDelayed(STEP, 1000);
        notifyUpdate(cityID);
        return true;
    }

    /** The vendor's side: a newer package of the city is on the map server. */
    public static void publishUpdate(int cityID) {
        synchronized (LOCAL) {
            MKOLUpdateElement element = LOCAL.get(cityID);
            if (element == null || element.status != MKOLUpdateElement.FINISHED) {
                return;
            }
            element.update = true;
        }
        notifyUpdate(cityID);
    }

    public boolean remove(int cityID) {
        synchronized (LOCAL) {
            return LOCAL.remove(cityID) != null;
        }
    }

    private static MKOLUpdateElement next() {
        synchronized (LOCAL) {
            MKOLUpdateElement waiting = null;
            for (MKOLUpdateElement element : LOCAL.values()) {
                if (element.status == MKOLUpdateElement.DOWNLOADING) {
                    return element;
                }
                if (waiting == null && element.status == MKOLUpdateElement.WAITING) {
                    waiting = element;
                }
            }
            return waiting;
        }
    }

    private static MKOLSearchRecord find(List<MKOLSearchRecord> records, int cityID) {
        for (MKOLSearchRecord record : records) {
            if (record.cityID == cityID) {
                return record;
            }
            MKOLSearchRecord child = record.childCities == null ? null : find(record.childCities, cityID);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static void notifyUpdate(int cityID) {
        List<MKOfflineMapListener> listeners;
        synchronized (LISTENERS) {
            listeners = new ArrayList<>(LISTENERS);
        }
        for (MKOfflineMapListener listener : listeners) {
            listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
        }
    }
}
