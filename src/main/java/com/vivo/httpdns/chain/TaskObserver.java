package com.vivo.httpdns.chain;

import com.vivo.httpdns.task.HttpTask;

/** Told of each step of a chain as it starts, answers and ends. */
public interface TaskObserver<T> {
    void onTaskStart(HttpTask.Chain<T> chain, HttpTask<T> task);

    void onTaskResult(HttpTask.Chain<T> chain, HttpTask<T> task, T result);

    void onTaskEnd(HttpTask.Chain<T> chain, HttpTask<T> task);
}
