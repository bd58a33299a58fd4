/*
 * Records click events for methods annotated with Butterknife's @OnClick. After such a method
 * runs, and only while getEventEnabled() is true, it takes the first argument when that argument
 * is a View. It reads a label from the View's own text if it is a TextView, or from the first
 * direct TextView child with non-empty text if it is a ViewGroup. Only clicks with a non-empty
 * label are passed to DclingCloudAgent.recordEvent, with type "click" and a count of 1.
 */
package com.selredex.apptrace.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ButterknifeOnClickAspectJ {

    private static final String TAG = ButterknifeOnClickAspectJ.class.getName();

    @Pointcut("execution(@ butterknife.OnClick * *(..))")
    public void onClickEntryPoint() {
    }

    @After("onClickEntryPoint()")
    public void onClickAfter(JoinPoint joinPoint) {
        LogUtil.i("ajiaonoteevent" ,joinPoint.toString());
        data(joinPoint);
    }

    public void data(JoinPoint joinPoint){
        try {
            if (!DclingCloudAgent.getInstance().getEventEnabled())
                return;
            String name = "";
            String className = "";
            Object[] argObj = joinPoint.getArgs();
            if (argObj != null && argObj.length > 0) {
                // Only the first argument is examined; a handler declared without a View parameter
                // records nothing.
                if (argObj[0] instanceof View) {
                    View view = (View) argObj[0];
                    className = argObj[0].getClass().getSimpleName();
                    if (view != null && (view instanceof TextView)) {
                        TextView textView = (TextView) view;
                        name = textView.getText().toString();
                    }else if (view != null && (view instanceof  ViewGroup)){
                        ViewGroup viewGroup = (ViewGroup)view;
                        // Scans direct children in order and stops at the first TextView with
                        // non-empty text; nested descendants are not searched, so name ends as
                        // that text or "".
                        for (int i=0 ;i< viewGroup.getChildCount();i++){
                            if (viewGroup.getChildAt(i)!= null && (viewGroup.getChildAt(i)instanceof TextView)){
                                TextView textView = (TextView)viewGroup.getChildAt(i);
                                name = textView.getText().toString();
                                if (name.length() > 0) break;
                            }else {
                                name = "";
                            }
                        }
                    } else {
                        name = "";
                    }
                    String id = className;
                    try {
                        id += view.getId();
                    }catch (Exception e){}
                    // An empty label skips recording, so icon-only views and ViewGroups without a
                    // text child produce no event; the label serves both as the event key and as
                    // the "name" segment.
                    if (name.length() > 0) {
                        HashMap<String, String> segments = new HashMap<>();
                        segments.put("type", "click");
                        if (name.length() > 0) {
                            segments.put("name", name);
                        }else {
                            segments.put("name", id);
                        }
                        if (name.length() > 0)
                            DclingCloudAgent.getInstance().recordEvent(name, segments, 1);
                    }
                }
            }
        }catch (Exception e){
            LogUtil.i("ajiaonoteevent" ,e.toString());
        }
    }
}
