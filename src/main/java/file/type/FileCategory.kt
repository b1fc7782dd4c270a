package file.type

/** Category of a local file, stored as its name in FileData.category. */
enum class FileCategory {
    UNDEFINE,
    VIDEO,
    AUDIO,
    IMG,
    DOC,
    APK,
    ZIP,
    FOLDER,
    VOLUME
}
