/*
 * Fetches the common-problems list from the server without blocking, and passes the result to the
 * view given at construction. The view gets the list on success and the error text on failure.
 */
package com.up72.ihaodriver.ui.my.problems;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.model.ProblemModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import retrofit2.Call;

public class ProblemsPresenter implements ProblemsContract.ProblemsPresenter {

    private final ProblemsContract.ProblemsView problemsView;

    public ProblemsPresenter(ProblemsContract.ProblemsView problemsView) {
        this.problemsView = problemsView;
    }

    @Override
    public void getProblemsList() {
        // With a null view no request is sent, because neither outcome would have anywhere to be
        // reported.
        if (problemsView != null) {
            Call<List<ProblemModel>> problemsList = Task.php(ProblemsService.class).getProblemsList();
            problemsList.enqueue(new Callback<List<ProblemModel>>() {
                @Override
                public void onSuccess(@Nullable List<ProblemModel> problemModels) {
                    // The list can be null here; the activity then keeps its current items and
                    // only stops the loading indicator.
                    problemsView.setProblemsList(problemModels);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    problemsView.onFailure(error);
                }
            });
        }
    }
}
