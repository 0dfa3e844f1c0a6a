package com.fendevik.plugins.scavhunt;

public class HuntTask {
    private final String type;
    private final String obj;
    private final int qty;
    private final String name;

    public HuntTask(String type, String obj, int qty, String name) {
        this.type = type;
        this.obj = obj;
        this.qty = qty;
        this.name = name;
    }

    public String getType() { return type; }
    public String getObj() { return obj; }
    public int getQty() { return qty; }
    public String getName() { return name; }
}
