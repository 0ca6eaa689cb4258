/*
 * Stand-in for the video list library (not served): how a Container keys its players' state.
 */
package im.ene.toro;

public interface CacheManager {
    CacheManager DEFAULT = new CacheManager() {
    };
}
