/*
 * Wraps Android UI listener callbacks so that clicks, long clicks, item clicks and checked-state
 * changes are reported as events. Each @Before advice stores the current time in time_click, keyed
 * by the listener object. The matching @After advice names the clicked view by its text, or by a
 * class name plus its id, and hands the result to sendData. sendData turns the stored start time
 * into a response_time in milliseconds, records the event through DclingCloudAgent when the view
 * has text, and then clears the key. Every advice does nothing while DclingCloudAgent reports
 * events disabled, and each one catches its exceptions so the app's own handler still runs.
 */
package com.selredex.apptrace.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/** 切面编程拦截 事件*/
@Aspect/*声明切面*/
public class EventAspectJ {
    private static final String TAG =EventAspectJ.class.getName();
    private ConcurrentHashMap<Object,Long> time_click=new ConcurrentHashMap<>();
    /**
     * The one shared instance that the woven code reaches through aspectOf().
     */
    public static EventAspectJ ajc$perSingletonInstance = new EventAspectJ();

    /**
     * Throws NoAspectBoundException only when the shared instance field has been set to null;
     * otherwise it returns that instance.
     */
    public static EventAspectJ aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.selredex.apptrace.sdk.EventAspectJ", null);
        }
        return ajc$perSingletonInstance;
    }

    /**
     * True exactly when aspectOf() would return without throwing.
     */
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * The trailing + also matches subtypes, so any implementation of an android.widget
     * OnCheckedChangeListener, such as the ones for CompoundButton or RadioGroup, is intercepted
     * when its method executes.
     */
    @Pointcut("execution(* android.widget.*.OnCheckedChangeListener+.onCheckedChanged(..))")
    public void onCheckedChanged(){}

    @Before("onCheckedChanged()")
    public void onCheckedChangedBefore(JoinPoint joinPoint){
        if(DclingCloudAgent.getInstance().getEventEnabled()){
            try {
                // Taken before the listener body runs, so the after advice can measure how long
                // the handler took; the key is the listener, not the view.
                long click_time = System.currentTimeMillis();
                Object json = joinPoint.getTarget();
                time_click.put(json,click_time);
            }catch (Exception e){

            }
        }
    }

    @After("onCheckedChanged()")
    public void onCheckedChangedAfter(JoinPoint joinPoint){
        if(DclingCloudAgent.getInstance().getEventEnabled()){
        try{
            long click_time = System.currentTimeMillis();
            List click_eventIds=new ArrayList();
            Object[] argObj = joinPoint.getArgs();
            Object json=joinPoint.getTarget();
            // This is the simple name of the argument array's class, not of the view, and it
            // becomes the prefix of idname.
            String click_type = argObj.getClass().getSimpleName();
            String endText="";
            String info=PrefUtils.getString(DclingCloudAgent.getContext(),"EVENT_BIND",null);
            LogUtil.i("ajiao","event_bind"+info);
            // Each View argument gets its own sendData call.
            for(int i=0;i<argObj.length;i++){

                    if(argObj[i] instanceof View){
                        View v=(View)(argObj[i]);
                        String idclick="";
                        idclick+=v.getId();
                        // A CompoundButton is a TextView, so a checkbox or switch is named by its
                        // label.
                        if(v!=null && v instanceof TextView){
                            endText=((TextView)(argObj[i])).getText().toString();
                        }else if(v!=null && v instanceof ViewGroup){
                            int t=-1;
                            // For a group such as RadioGroup, the second argument is the checked
                            // child's id; t stays -1 when that argument isn't an Integer.
                            if((argObj[1] instanceof Integer)) {
                                t=(Integer)argObj[1];
                            }
                            // Looks for the child whose id equals t: a match takes its text, or
                            // empty text if it isn't a TextView, and stops the loop, while each
                            // miss resets endText, so no match leaves it empty.
                            for(int f=0;f<((ViewGroup) (argObj[i])).getChildCount();f++){
                                if(((ViewGroup) (argObj[i])).getChildAt(f)!=null	&&  t==((ViewGroup) (argObj[i])).getChildAt(f).getId()){
                                    if(((ViewGroup) (argObj[i])).getChildAt(f) instanceof TextView) {
                                        endText = ((TextView) (((ViewGroup) (argObj[i])).getChildAt(f))).getText().toString();
                                    }else{
                                        endText="";
                                    }
                                    break;
                                }else{
                                    endText="";
                                }

                            }
                        }
                        else{
                            endText="";
                        }
                        // Fallback name made of the class prefix and the numeric id; for example,
                        // prefix "Foo" and id 42 give "Foo42".
                        String idname=click_type;
                        try {
                            idname += v.getId();
                        }catch (Exception e){}

                        HashMap<String, String> click_map = new HashMap<>();
                        click_map.put("type", "click");
                        // Visible text takes priority over the id-based name for the "name" entry.
                        if(endText.length()>0){
                            click_map.put("name", endText);
                        }else{
                            click_map.put("name",idname);
                        }

                        sendData( info, click_eventIds, json, click_time, click_map, endText, idname, idclick);

                    }
                }
            }catch (Exception e){
                LogUtil.i("ajiaoexception",e.toString());
        }
        }
    }

    /**
     * Matches onLongClick on any View.OnLongClickListener implementation.
     */
    @Pointcut("execution(* android.view.View.OnLongClickListener+.onLongClick(..))")
    public void onLongClick(){}

    @After("onLongClick()")
    public void onLongClickAfter(JoinPoint joinPoint){
        // onLongClick(View) has a single argument, so data() takes its single-View branch.
        data( joinPoint);
    }

    @Before("onLongClick()")
    public void onLongClickBefore(JoinPoint joinPoint){
        if(DclingCloudAgent.getInstance().getEventEnabled()) {
            try {
                long click_time = System.currentTimeMillis();
                Object json = joinPoint.getTarget();
                time_click.put(json, click_time);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Matches onItemClick on any AdapterView.OnItemClickListener implementation.
     */
    @Pointcut("execution(* android.widget.AdapterView.OnItemClickListener+.onItemClick(..))")
    public void onItemClickEntryPoint() {

    }

    @After("onItemClickEntryPoint()")
    public void onItemClickAfter(JoinPoint joinPoint) {
        // onItemClick(AdapterView, View, int, long) has several arguments, so data() reads the
        // clicked row view from index 1.
        data( joinPoint);
    }

    @Before("onItemClickEntryPoint()")
    public void onItemClickBefore(JoinPoint joinPoint){
        if(DclingCloudAgent.getInstance().getEventEnabled()){
            try{
                long click_time = System.currentTimeMillis();
                Object json=joinPoint.getTarget();
                time_click.put(json,click_time);
            }catch (Exception e){

            }
        }
    }

    @Pointcut("execution(* android.view.View.OnClickListener+.onClick(..))")
    public void onClickEntryPoint() {

    }

    @After("onClickEntryPoint()")
    public void onClickAfter(JoinPoint joinPoint) {
        data( joinPoint);

    }

    @Before("onClickEntryPoint()")
    public void onClickBefore(JoinPoint joinPoint){
        if(DclingCloudAgent.getInstance().getEventEnabled()) {
            try {
                long click_time = System.currentTimeMillis();
                // The matching "click_timeAfter" log line in data() lets the two timestamps be
                // compared in the log.
                LogUtil.i("ajiaoclick","click_timeBefore"+click_time);
                Object json=joinPoint.getTarget();
                time_click.put(json,click_time);
            }catch (Exception e){

            }
        }
    }

    /**
     * Shared after-advice body for clicks, long clicks and item clicks: it picks the view argument
     * by the number of arguments, works out endText and idname, and passes them to sendData; any
     * exception is swallowed so it never reaches the listener's caller.
     */
    public void data( JoinPoint joinPoint){
    if(DclingCloudAgent.getInstance().getEventEnabled()){
    try {
        List click_eventIds=new ArrayList();
            String endText="";
            long click_time = System.currentTimeMillis();
            LogUtil.i("ajiaoclick","click_timeAfter"+click_time);
            Object[] argObj = joinPoint.getArgs();
            Object json=joinPoint.getTarget();
            String info=PrefUtils.getString(DclingCloudAgent.getContext(),"EVENT_BIND",null);
            LogUtil.i("ajiao","event_bind"+info);



            // With a single argument, as in onClick(View), the view is at index 0; a single
            // argument that is not a View is ignored.
            if (argObj != null && argObj.length == 1) {
                if(argObj[0] instanceof View){
                    View view=(View)argObj[0];
                    String idclick="";
                    idclick+=view.getId();
                    // Here idname starts from the view's own class name, unlike the checked-change
                    // path, which uses the argument array's class.
                    String idname=argObj[0].getClass().getSimpleName();

                    if (view != null && view instanceof TextView) {
                        endText=((TextView) view).getText().toString();

                    }else if(view!=null && view instanceof ViewGroup){
                        // Takes the text of the first TextView child whose text is non-empty; a
                        // child that is not a TextView resets endText, so with no such child
                        // endText ends empty. Example: children [ImageView, TextView "OK"] give
                        // "", then "OK" and break.
                        for(int f=0;f<((ViewGroup) view).getChildCount();f++){
                            if(((ViewGroup) view).getChildAt(f)!=null && ((ViewGroup) view).getChildAt(f) instanceof TextView ){
                                endText=((TextView)(((ViewGroup)view).getChildAt(f))).getText().toString();
                                LogUtil.i("ajiao4",endText);
                                if(endText.length()>0){
                                    break;
                                }
                            }else{
                                endText="";
                            }
                        }
                    }
                    else{
                        endText="";
                    }
                    try {
                        idname += view.getId();
                    }catch (Exception e){}



                    HashMap<String, String> click_map = new HashMap<>();
                    click_map.put("type", "click");

                    if(endText.length()>0){
                        click_map.put("name", endText);
                    }else{
                        click_map.put("name",idname);
                    }

                    sendData(info, click_eventIds, json, click_time, click_map, endText, idname, idclick);

                }
            } else if (argObj != null && argObj.length > 1) {
                // With more than one argument the callback is treated like an item click, whose
                // second argument is the clicked view; otherwise nothing is sent.
                if(argObj[1] instanceof View){
                    View view=(View)argObj[1];
                    String idclick="";
                    idclick+=view.getId();

                    String idname=argObj[1].getClass().getSimpleName();
                    if (view != null && view instanceof TextView) {
                        endText=((TextView) view).getText().toString();
                    }else if(view!=null && view instanceof ViewGroup){
                        for(int f=0;f<((ViewGroup) view).getChildCount();f++){
                            if(((ViewGroup) view).getChildAt(f)!=null && ((ViewGroup) view).getChildAt(f) instanceof TextView ){
                                endText=((TextView)(((ViewGroup)view).getChildAt(f))).getText().toString();
                                LogUtil.i("ajiao4",endText);
                                if(endText.length()>0){
                                    break;
                                }
                            }else{
                                endText="";
                            }
                        }
                    }
                    else{
                        endText="";
                    }
                    try {
                        idname += view.getId();
                    }catch (Exception e){}
                    HashMap<String, String> click_map = new HashMap<>();
                    click_map.put("type", "click");
                    if(endText.length()>0){
                        click_map.put("name", endText);
                    }else{
                        click_map.put("name",idname);
                    }

                    sendData(info, click_eventIds, json, click_time, click_map, endText, idname, idclick);
                }

            }
        }catch (Exception e){

        }}
    }

    /**
     * Finishes an event begun by a before advice: it turns the stored start time into a response
     * time, records the event, and clears the listener's entry.
     */
    private void sendData(String info, List click_eventIds, Object json, long click_time, HashMap<String, String> click_map, String endText, String idname, String idclick) {
        try{
            LogUtil.i("ajiaoevent","enent1111");
            if(json!=null){
                try {
                    // If no start time was stored for this listener, get returns null and unboxing
                    // it throws; the catch then leaves response_time out. Example: start 1000 ms
                    // and click_time 1035 ms give response_time "35".
                    long click_startTime= time_click.get(json);
                    long click_reponse_time= click_time - click_startTime;
                    click_map.put("response_time",click_reponse_time+"");
                }catch (Exception e1){
                }
                // Events are recorded only when the view gave visible text, so an id-based name in
                // click_map is not sent from here.
                if(endText.length()>0) {
                    DclingCloudAgent.getInstance().recordEvent(endText, click_map, 1);
                }
                // Removed whether or not the event was recorded, so an old start time cannot carry
                // over to this listener's next callback.
                time_click.remove(json);
            }
        }catch (Exception e){
            LogUtil.i("ajiaoevent11",e.toString());
        }

    }
}
