/*
 * Builds one element descriptor for each index below position, naming each by joining target and
 * that index's element name with a dot.
 */
package app.bookmark

import app.descriptor.DescriptorKind
import app.descriptor.ErrorBase
import app.factory.DescriptorFactory
import app.serialization.NamedElementsDescriptor

// Builds one descriptor per element name, named "<target>.<element>"
class BookmarkActionTask(
    val position: Int,
    val target: String,
    val bookmark: NamedElementsDescriptor
) : () -> Array<ErrorBase> {
    override fun invoke(): Array<ErrorBase> {
        // position should not exceed the number of element names. For example, position 2, target
        // "a" and names x and y give "a.x" and "a.y".
        return Array(position) { index ->
            DescriptorFactory.create("$target.${bookmark.elementNames[index]}", DescriptorKind.ELEMENT)
        }
    }
}
