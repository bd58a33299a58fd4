/*
 * Records a click event after each method that carries the xUtils Event annotation returns. data
 * takes the method's first argument as the clicked View and builds a label from visible text: the
 * view's own text for text views, or the first non-empty TextView child for a ViewGroup. When
 * event tracking is enabled and a label is found, an event named by that label is recorded with
 * count 1 and segments of type "click" and a name.
 */
package com.selredex.apptrace.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class NoteEventAspectJ{

    private static final String TAG = NoteEventAspectJ.class.getName();

    /**
     * Matches execution of any method annotated with an Event annotation from a package ending in
     * xutils.view.annotation, in any class.
     */
    @Pointcut("execution(@ *.xutils.view.annotation.Event * *(..))")
    public void onClickEntryPoint(){};
    @After("onClickEntryPoint()")
    public void onClickAfter(JoinPoint thisJoinPoint){
        LogUtil.i("ajiaonoteevent",thisJoinPoint.toString());
        data(thisJoinPoint);
    }

    public void data(JoinPoint thisJoinPoint){
        if(DclingCloudAgent.getInstance().getEventEnabled()==false){
            return;
        }
        try{
            // The first argument must be a View. With no arguments, or a non-View first argument,
            // the code throws; the catch logs it and no event is recorded.
            View view = (View) thisJoinPoint.getArgs()[0];
            String name = view.getClass().getSimpleName();
            if (view instanceof View) {
                String idstr="";
                String getViewName = "";

                View v = (View)view;
                if(v!=null&&v instanceof TextView){
                    TextView tv = (TextView)v;
                    getViewName = tv.getText().toString();
                }else if (v!=null&&v instanceof EditText){
                    EditText et = (EditText)v;
                    getViewName = et.getText().toString();
                }else if (v!=null&&v instanceof Button){
                    Button bt = (Button) v;
                    getViewName = bt.getText().toString();
                }else if(v!=null&&v instanceof ViewGroup){
                    ViewGroup group = (ViewGroup)v;
                    // Children are scanned in order and the loop stops at the first TextView with
                    // non-empty text. An empty result means no child TextView had text.
                    for(int i=0;i<group.getChildCount();i++){
                        if(group.getChildAt(i)!=null && group.getChildAt(i) instanceof TextView){
                            TextView tview = (TextView) group.getChildAt(i);
                            getViewName = tview.getText().toString();
                            if(getViewName.length()>0)
                                break;
                        }else{
                            getViewName = "";
                            continue;
                        }
                    }
                }else {
                    getViewName = "";
                }

                try{
                    // idstr joins the simple class name and the numeric id; for example,
                    // "ImageView" and -1 give "ImageView-1".
                    idstr = name+ v.getId();
                }catch(Exception e){
                    idstr = name;
                }

                HashMap<String, String> segments = new HashMap<>();
                segments.put("type", "click");
                if(getViewName.length()>0){
                    segments.put("name", getViewName);
                }else {
                    segments.put("name", idstr);
                }
            // Views without visible text record nothing, even though segments was already filled.
            if(getViewName.length()>0){
                DclingCloudAgent.getInstance().recordEvent(getViewName, segments, 1);
            }
            }
        }catch (Exception e){
            LogUtil.i("ajiaonoteevent",e.toString());
        }
    }

}
