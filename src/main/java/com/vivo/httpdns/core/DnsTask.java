package com.vivo.httpdns.core;

/** A named piece of work: while it runs, its thread carries its name. */
public abstract class DnsTask implements Runnable {
    protected final String name;

    public DnsTask(String format, Object[] args) {
        this.name = String.format(format, args);
    }

    public DnsTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        if (!name.isEmpty()) {
            thread.setName(name);
        }
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }

    public void execute() {
    }
}
