package file.type

/**
 * 文档扩展分类
 */
class DocumentExtensions : FileInfo() {
    companion object {
        /** PDF文件扩展名 */
        val pdf = setOf("pdf")
        /** 文本文件扩展名 */
        val txt = setOf("txt")
        /** Word文档扩展名 */
        val word = setOf("doc", "docx")
        /** PowerPoint文档扩展名 */
        val powerPoint = setOf("ppt", "pptx")
        /** Excel文档扩展名 */
        val excel = setOf("xls", "xlsx", "csv")
        /** 设计相关文件扩展名 */
        val design = setOf("psd", "ai", "dwg", "dxf", "dwt")
        /** 所有文档扩展名 */
        val allDocuments = word + excel + powerPoint + pdf + txt + design
        /** The name the player's share uses. */
        val extensions get() = allDocuments

    }
}
