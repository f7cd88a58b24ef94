// Stand-in for ijkplayer 0.8.8 (not served by any registry): loads the native libraries (none are needed here;
// the app passes none).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
