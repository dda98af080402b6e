/*
 * One report attempt per send; true lets the queue drop it.
 */
package com.fenrolia.space.parallel.app.multi.account.util.stat;

public abstract class ReportTask {
    public abstract boolean send();
}
