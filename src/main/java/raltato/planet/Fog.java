/*
 * Fades the shared static Wallpaper.fog to zero one small step at a time. Each step sleeps, so the
 * whole fade blocks its caller for a while and must run on a thread of its own.
 */
package raltato.planet;

public class Fog implements Runnable {
    // Lowers fog from 0.76 to 0, sleeping a little longer after each step.
    public void run() {
        long i;
        float j = 0.5f;
        Wallpaper.fog = 0.76f;
        while (Wallpaper.fog >= 0) {
            Wallpaper.fog -= 0.0078f;
            // The cast truncates, so the first steps sleep 0 ms; growth stops once j passes 50.
            i = (long) j;
            try {
                Thread.sleep(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (j < 50) {
                j *= 1.08f;
            }
        }
        // The last step leaves fog slightly below zero.
        Wallpaper.fog = 0f;
    }
}
