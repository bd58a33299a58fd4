// Stand-in for RxPermissions (RxJava 1): emits at once whether the permissions are granted when all
// of them already are; otherwise asks Android for the missing ones through a headless fragment added
// to the activity and emits the user's answer when it comes back.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        Prompt prompt = new Prompt();
        activity.getFragmentManager().beginTransaction().add(prompt, null).commitNowAllowingStateLoss();
        prompt.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return prompt.answer;
    }

    /** Holds one request; Android delivers its answer here, after which it leaves the activity. */
    public static class Prompt extends Fragment {
        final AsyncSubject<Boolean> answer = AsyncSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // no results means the request was cancelled
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            answer.onNext(granted);
            answer.onCompleted();
        }
    }
}
