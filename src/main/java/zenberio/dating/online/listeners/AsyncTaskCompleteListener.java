/*
 * Callback receiving a finished task's string result and an integer id.
 */
package zenberio.dating.online.listeners;

public interface AsyncTaskCompleteListener {
    public void onTaskCompleted(String result, int id);
}
