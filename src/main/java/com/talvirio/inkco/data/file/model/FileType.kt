/*
 * Enumerates file types, each with a fixed integer code.
 */
package com.talvirio.inkco.data.file.model

/**
 * 文件类型及其对应的 code。
 */
enum class FileType(val code: Int) {
    /**
     * The only declared type; its code is 0.
     */
    IMAGE(0);
}
