package com.bm.guake.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 短音效播放：先按序号 putSound 加载，再按序号 playSound
 */
public class SoundUtils {
    private Context context;
    private SoundPool soundPool;
    /** 序号 -> SoundPool 的 soundId */
    private SparseIntArray sounds = new SparseIntArray();

    /**
     * @param maxStreams 可同时播放的音效数
     */
    @SuppressWarnings("deprecation")
    public SoundUtils(Context context, int maxStreams) {
        this.context = context;
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * 加载 raw 音效到序号 index
     */
    public void putSound(int index, int rawResId) {
        sounds.put(index, soundPool.load(context, rawResId, 1));
    }

    /**
     * @param loop 重复次数，0 为播放一次
     */
    public void playSound(int index, int loop) {
        soundPool.play(sounds.get(index), 1, 1, 1, loop, 1);
    }
}
