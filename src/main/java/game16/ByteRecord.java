package game16;

// Простейший класс для хранения пяти байтовых значений.
public final class ByteRecord {

    public byte first, second, third, fourth, fifth;

    // Первый аргумент хранится в fifth, остальные по порядку в first..fourth.
    public ByteRecord(byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, byte paramByte5) {
        // Example: new ByteRecord(1, 2, 3, 4, 5) gives first 2, second 3, third 4, fourth 5, fifth
        // 1.
        this.fifth = paramByte1;
        this.first = paramByte2;
        this.second = paramByte3;
        this.third = paramByte4;
        this.fourth = paramByte5;
    }
}
