/*
 * Holds one hunt's id, display name, money reward, time limit in seconds and task list. The
 * manager reads these values to start, time, track and pay out a hunt.
 */
package com.fendevik.plugins.scavhunt;

import java.util.ArrayList;
import java.util.List;

public class HuntDefinition {
    private final String id;
    private final String name;
    private final int moneyAmount;
    private final int timer; // seconds
    private final List<HuntTask> tasks;

    public HuntDefinition(String id, String name, int moneyAmount, int timer, List<HuntTask> tasks) {
        this.id = id;
        this.name = name;
        this.moneyAmount = moneyAmount;
        this.timer = timer;
        // The list is copied, so later changes to the caller's list do not alter this hunt's
        // tasks.
        this.tasks = new ArrayList<>(tasks);
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getMoneyAmount() { return moneyAmount; }
    public int getTimer() { return timer; }
    public List<HuntTask> getTasks() { return tasks; }
}
