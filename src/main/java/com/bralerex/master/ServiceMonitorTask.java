/*
 * Background loop that runs while the LocationService running flag is set. Every 2 seconds it
 * posts a GameRunningEvent on EventBus carrying the result of the service's isGameRunning check.
 */
package com.bralerex.master;

import com.bralerex.master.data.GameRunningEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于监控服务的线程
 */
class ServiceMonitorTask implements Runnable {
    final LocationService service;

    ServiceMonitorTask(LocationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The flag is read only after each sleep, so stopping can take up to 2 seconds, and one
        // more event may be posted after the flag clears.
        while (service.running) {
            try {
                Thread.sleep(2000);
                try {

                    //当服务进行运行时，通知UI进行修改
                    if (service.isGameRunning()) {
                        EventBus.getDefault().post(new GameRunningEvent(true));
                    } else {
                        EventBus.getDefault().post(new GameRunningEvent(false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
