package app.comparison

/** Orders strings naturally: runs of digits by their number ("2" before "10"), everything else by character. */
object NaturalOrder {
    @JvmStatic
    fun compare(first: String, second: String): Int {
        var i = 0
        var j = 0
        while (i < first.length && j < second.length) {
            if (first[i].isDigit() && second[j].isDigit()) {
                val startI = i
                val startJ = j
                while (i < first.length && first[i].isDigit()) i++
                while (j < second.length && second[j].isDigit()) j++
                val number1 = first.substring(startI, i).trimStart('0')
                val number2 = second.substring(startJ, j).trimStart('0')
                // A longer number without leading zeros is the larger one; same lengths compare by digit.
                if (number1.length != number2.length) return number1.length - number2.length
                val byDigits = number1.compareTo(number2)
                if (byDigits != 0) return byDigits
            } else {
                if (first[i] != second[j]) return first[i] - second[j]
                i++
                j++
            }
        }
        return (first.length - i) - (second.length - j)
    }
}
