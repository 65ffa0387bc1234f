/*
 * Runs submitted tasks one at a time on a single worker thread that can be paused and resumed.
 * Pausing stops the executor and moves its unstarted tasks into a buffer, and tasks added while
 * paused go there too. Resuming starts a fresh executor and submits the buffer in order. Every
 * method locks on the instance.
 */
package com.rallevel.game.poker.dangle;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池类
 */
public final class ThreadPool {

    /** 单线程执行器 */
    private ExecutorService executor = null;

    /** 暂停期间缓存的任务 */
    private List<Runnable> taskBuffer = null;

    /**
     * 创建线程池
     */
    public ThreadPool() {
        // One worker thread means tasks run in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
        taskBuffer = new LinkedList<Runnable>();
    }

    /**
     * 暂停线程
     */
    public void pause() {
        synchronized (this) {
            // A null executor means already paused, so repeated calls do nothing.
            if (executor != null) {
                //关闭线程池
                List<Runnable> tasks = executor.shutdownNow();

                //取出任务待保存
                Iterator<Runnable> itr = tasks.iterator();
                // Unstarted tasks are appended after any already buffered, keeping submission
                // order.
                while (itr.hasNext()) {
                    taskBuffer.add(itr.next());
                    itr.remove();
                }

                //置空执行器
                executor = null;
            }
        }
    }

    /**
     * 恢复线程
     */
    public void resume() {
        synchronized (this) {
            if (executor == null) {
                //开启线程池
                executor = Executors.newSingleThreadExecutor();

                //取出任务待执行
                Iterator<Runnable> itr = taskBuffer.iterator();
                // Replays buffered tasks oldest first and empties the buffer.
                while (itr.hasNext()) {
                    executor.execute(itr.next());
                    itr.remove();
                }
            }
        }
    }

    /**
     * 关闭线程
     */
    public void shutDown() {
        synchronized (this) {
            if (executor != null) {
                executor.shutdownNow();
            }
        }
    }

    /**
     * 添加执行任务
     *
     * @param task 任务
     */
    public void addTask(Runnable task) {
        synchronized (this) {
            // Null executor means paused, so the task waits for resume.
            if (executor == null) {
                taskBuffer.add(task);
            } else {
                executor.execute(task);
            }
        }
    }
}
