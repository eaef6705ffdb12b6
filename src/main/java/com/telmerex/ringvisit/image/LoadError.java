package com.telmerex.ringvisit.image;

/**
 * IO_ERROR comes from download or save; the others come from decoding.
 */
public enum LoadError
{
    IO_ERROR, // IO错误
    OUT_OF_MEMORY, // 内存错误
    UNKNOWN // 未知错误
}
