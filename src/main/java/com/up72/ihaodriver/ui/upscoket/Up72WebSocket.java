/*
 * Keeps a TCP link to one host and port: it sends a login frame on a background thread, then reads
 * framed replies and passes each reply's command id to a registered callback. Every outgoing
 * message is a LoginSocketModel turned into JSON by Gson, Base64 encoded and wrapped as
 * HEAD...END, and incoming frames are unwrapped in reverse. The login keeps its socket, writer and
 * input stream in fields so closeSocket can close them later, while position uploads open their
 * own connection. Location code fills the gps slot of a shared UpPointModel that a timer task
 * appends to a list saved in preferences.
 */
package com.up72.ihaodriver.ui.upscoket;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.up72.ihaodriver.model.LoginSocketModel;
import com.up72.ihaodriver.model.PointModel;
import com.up72.ihaodriver.model.UpDataModel;
import com.up72.ihaodriver.model.UpPointModel;
import com.up72.library.utils.PrefsUtils;
import com.up72.library.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Up72WebSocket {

    /**
     * One charset for both encoding and decoding, so the Base64 text and the decoded JSON agree.
     */
    private final static Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Null until setSocketInterface is called.
     */
    private SocketInterface socketTraceInterface;   //接口回调
    private Context mContext;
    /**
     * Overwritten by tcpPointClient with each response line it reads.
     */
    private String data = "";
    private String timestamp;
    private String baseHost = "";
    private int port;
    /**
     * The writer, socket and input stream below belong to the login connection, and closeSocket
     * closes them.
     */
    private PrintWriter pw;
    private Socket socket;
    private String userUid = "";
    private String appCode = "";
    private String cmdCode = "";
    private String identityType = "";
    private String requestCode = "";
    private String token = "";
    private String sn = "";
    private Activity mActivity;
    private InputStream is;
    private int frequency;
    private Timer timerOrderLocation;
    private int locationTime = 1000;
    /**
     * Current location sample: updateLocation fills its gps slot, and the timer task saves it and
     * swaps in a fresh one.
     */
    private UpPointModel upPointModel = new UpPointModel();
    private List<UpPointModel> upPointModels = new ArrayList<>();

    /**
     * The context is later used for the location service, the permission checks and preferences.
     */
    public Up72WebSocket(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;

    }

    /**
     * 建立连接
     */
    public void startConnectSocketAndLogin(String host, int port, String user_uid, String app_code,
                                           String cmd_code, String identity_type,
                                           String request_code, String timestamp, final String sn) {
        // Every parameter is kept in fields because TCPSocketLogin reads them there, and
        // reLinkSocket reuses them for reconnects.
        this.baseHost = host;
        this.port = port;
        this.userUid = user_uid;
        this.appCode = app_code;
        this.cmdCode = cmd_code;
        this.identityType = identity_type;
        this.requestCode = request_code;
        this.timestamp = timestamp;
        this.sn = sn;
        Log.d("socketAndLogin--", sn);
        // Runs off the calling thread because the connect and the read loop block until the server
        // closes the link, and Android throws NetworkOnMainThreadException for network calls on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TCPSocketLogin();
            }
        }).start();
    }

    //上送车辆位置
    public void tcpPointClient(final String cmd_code, final String request_code, final String timestamp, final String latitude, final String longitude, final String image) {

        // Opens a new connection for each upload and shares only baseHost, port, userUid and sn
        // with the login; the calling thread blocks until the server ends its reply.
        Socket socket = null;
        try {
            socket = new Socket(baseHost, port);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);
            LoginSocketModel socketModel = new LoginSocketModel();
            socketModel.setCommand_id(cmd_code);
            socketModel.setTimestamp(timestamp);
            socketModel.setRequest_code(request_code);
            UpDataModel upDataModel = new UpDataModel();
            upDataModel.setDriver_id(userUid);
            upDataModel.setSn(sn);
            upDataModel.setLatitude(latitude);
            upDataModel.setLongitude(longitude);
            upDataModel.setImage(image);
            socketModel.setData(upDataModel);
            System.out.println("客户端登录发送的数据：" + new Gson().toJson(socketModel));
            // Same encoding and HEAD...END framing as the login frame, with latitude, longitude
            // and image added to the payload.
            String json = getBASE64(new Gson().toJson(socketModel));

            String dataStr = "HEAD" + json + "END";
            System.out.println("客户端登录发送的数据：" + dataStr);
            pw.write(dataStr);
            pw.flush();
            // Half-closes the connection so the server sees the end of the request, while the read
            // side stays open for its reply.
            socket.shutdownOutput();//关闭输出流
            InputStream is = socket.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            //  接收服务器的响应
            while ((data = br.readLine()) != null) {
                System.out.println("上传完成--：" + data);
            }
            br.close();
            isr.close();
            is.close();
            pw.close();
            os.close();
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // Closes the socket again in case an exception skipped the close above; closing an
            // already closed socket has no effect.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 登录
     */
    protected void TCPSocketLogin() {
        try {
            socket = new Socket(baseHost, port);
            Log.d("tcp", "连接登录tcp------" + baseHost);
            OutputStream os = socket.getOutputStream();
            pw = new PrintWriter(os);


            LoginSocketModel socketModel = new LoginSocketModel();
            // The login always sends command id 1000, with only driver id and sn in the payload.
            socketModel.setCommand_id("1000");
            socketModel.setTimestamp(timestamp);
            socketModel.setRequest_code(requestCode);
            UpDataModel upDataModel = new UpDataModel();
            upDataModel.setDriver_id(userUid);
            upDataModel.setSn(sn);
            socketModel.setData(upDataModel);
            System.out.println("客户端登录发送的数据：" + new Gson().toJson(socketModel));
            String json = getBASE64(new Gson().toJson(socketModel));

            String dataStr = "HEAD" + json + "END";
            System.out.println("客户端登录发送的数据：" + dataStr);
            pw.write(dataStr);
            pw.flush();
            is = socket.getInputStream();
            // Socket.isConnected is true once the constructor has returned, so this reports true
            // after the login frame is written; it makes no null check, so setSocketInterface must
            // be called before starting.
            socketTraceInterface.onLinkState(socket.isConnected());

            byte[] buffer = new byte[1024];
            int len;

            // Gathers text across reads, because one read may hold part of a frame or several
            // frames; for example, a read ending in HEADabc waits here until a later read brings
            // END.
            StringBuilder pending = new StringBuilder();
            // Blocks until data arrives; the loop ends when read returns -1, as it does after the
            // server closes or closeSocket shuts the input down.
            while ((len = is.read(buffer)) != -1) {
                pending.append(new String(buffer, 0, len, UTF_8));
                int end;
                // Each pass cuts off the text up to and including the first END; with
                // HEADxENDHEADy pending, end is 5, so HEADxEND is handled and HEADy waits for more
                // input.
                while ((end = pending.indexOf("END")) != -1) {
                    String data = pending.substring(0, end + 3);
                    pending.delete(0, end + 3);
                    Log.i("tcp", "收到服务器的数据---------------------------------------------:" + data);
                    // Removes every HEAD and END in the frame, leaving only the Base64 body.
                    data = data.replace("HEAD", "").replace("END", "");

                    // Malformed Base64 makes decode throw IllegalArgumentException, and bad JSON
                    // makes Gson throw JsonSyntaxException; neither is an IOException, so the
                    // catch below does not handle them.
                    String datas = new String(Base64.decode(data, Base64.DEFAULT), UTF_8);


                    LoginSocketModel resultModel = new Gson().fromJson(datas, LoginSocketModel.class);
                    System.out.println("客户端接收到服务器回应的数据：" + datas);

                    // Gson returns null for an empty body, so such a frame produces no callback.
                    if (resultModel != null) {
                        socketTraceInterface.onWantToApp(resultModel.getCommand_id());
                    }
                }

            }


        } catch (IOException e) {
            e.printStackTrace();
            // Any connect, write or read failure is reported as a lost link, but only when a
            // callback is set.
            if (socketTraceInterface != null) {
                socketTraceInterface.onLinkState(false);
            }
        }
    }


    //获取gps
    private void startLocationTimerTask(int time) {
        // Cancels any earlier timer first, so at most one location task runs at a time.
        cancelLocationTimerTask();
        timerOrderLocation = new Timer();
        // The first run is immediate, then it repeats every time milliseconds on the timer's own
        // thread; for example, 1000 gives one run per second.
        timerOrderLocation.schedule(new TimerTask() {
            @Override
            public void run() {
                if (upPointModel == null) {
                    upPointModel = new UpPointModel();
                } else {
                    // Reloads the saved list, appends the sample gathered since the last tick and
                    // writes it back, so the stored list grows by one sample per tick.
                    upPointModels = new Gson().fromJson(PrefsUtils.read(mContext, "upPointModels", ""), new TypeToken<List<UpPointModel>>() {
                    }.getType());
                    upPointModels.add(upPointModel);
                    try {
                        // Save errors are swallowed so that an exception cannot stop the timer
                        // thread.
                        PrefsUtils.write(mContext, "upPointModels", new Gson().toJson(upPointModels));
                    } catch (Exception e) {
                    }
                    upPointModel = new UpPointModel();
                }
                // Asks for a location after the swap, so the reading fills the new sample.
                gpsLocation(mContext);
            }

        }, 0, time);
    }

    private void cancelLocationTimerTask() {
        if (timerOrderLocation != null) {
            timerOrderLocation.cancel();
            // Purge drops the cancelled tasks, and clearing the field lets the next start create a
            // fresh Timer.
            timerOrderLocation.purge();
            timerOrderLocation = null;
        }
    }

    //gps位置信息
    public void gpsLocation(Context context) {
        //1.获取位置管理器
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //2.获取位置提供器，GPS或是NetWork
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);  //高精度
        criteria.setAltitudeRequired(true);  //是否要求海拔
        criteria.setBearingRequired(false);  //是否要求方向
        criteria.setCostAllowed(true);      //是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW);  //对电量要求


        // Only enabled providers are listed; network is preferred, then GPS, then passive, and if
        // none is enabled the network provider name is still used. A location is read only when
        // fine or coarse location permission is granted, otherwise the sample is left unchanged.
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = LocationManager.NETWORK_PROVIDER;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network,使用网络定位
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS,使用GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            //如果是Passive,使用被动定位
            locationProvider = LocationManager.PASSIVE_PROVIDER;
        }

        // 有定位权限时才读取位置
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission
                (context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager
                .PERMISSION_GRANTED) {
            //3.获取最后一次已知的位置
            Location location = locationManager.getLastKnownLocation(locationProvider);
            //更新位置信息
            updateLocation(location);
        }

    }

    //更新位置信息
    public void updateLocation(Location location) {

        // getLastKnownLocation returns null when the provider has no stored fix, and then the
        // current sample keeps its previous gps value.
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            double altitude = location.getAltitude();
            Log.d("gps---", "维度：" + latitude + "经度：" + longitude + "高度：" + altitude);

            // Numbers become strings by concatenating with an empty string; for example, latitude
            // 39.9 is stored as "39.9".
            PointModel pointModel = new PointModel();
            pointModel.setLatitude(latitude + "");
            pointModel.setLongitude(longitude + "");
            pointModel.setHeight(altitude + "");
            // Direction and floor always get the fixed string -10000 here.
            pointModel.setDirection("-10000");
            pointModel.setFloor("-10000");
            // Location.getTime is UTC time in milliseconds since the epoch.
            pointModel.setLoc_time(location.getTime() + "");
            if (!StringUtils.isEmpty((location.getAccuracy() + ""))) {
                pointModel.setRadius((location.getAccuracy() + ""));
            } else {
                pointModel.setRadius("-10000");
            }
            if (!StringUtils.isEmpty((location.getSpeed() + ""))) {
                pointModel.setSpeed((location.getSpeed() + ""));
            } else {
                pointModel.setSpeed("-10000");
            }
            // Only the gps slot is filled; the other two slots keep their empty PointModel.
            upPointModel.setGps(pointModel);


        } else {
            Log.d("gps---", "无法获取到位置信息");
        }
    }


    /**
     * Both methods are called on the background login thread, not the UI thread.
     */
    public interface SocketInterface {
        public void onLinkState(boolean isLink);    //连接状态

        public void onWantToApp(String commandId);    //回调命令

    }

    //传入接口对象
    public void setSocketInterface(SocketInterface socketInterface) {
        // Must be called before startConnectSocketAndLogin or reLinkSocket, because the success
        // path calls onLinkState without a null check.
        socketTraceInterface = socketInterface;
    }

    /**
     * Base64 对 String 数据编码
     *
     * @param str 传入 String 字符串
     * @return 返回编码后 String 字符串
     */
    private String getBASE64(String str) {
        // NO_WRAP keeps the Base64 on one line with no trailing newline, so the body is followed
        // directly by END.
        return (str == null) ? null : new String(Base64.encode(str.getBytes(UTF_8), Base64.NO_WRAP), UTF_8);
    }


    //断开连接
    public void closeSocket() {
        // Shutting down the input first makes the blocked read in TCPSocketLogin return -1 so its
        // loop ends; the catch also covers is or pw still being null if login never got that far.
        try {
            if (socket != null) {
                socket.shutdownInput();
                is.close();
                pw.close();
                socket.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //重连
    public void reLinkSocket() {
        // Reconnects on a new thread with the parameters saved by the last
        // startConnectSocketAndLogin; the new connection replaces socket, pw and is, so a later
        // closeSocket affects only the newest link.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TCPSocketLogin();
            }
        }).start();
    }


}
