function emailvalidate(email)
{
    if (!/^[^\s@]+@[^\s@]+\.[^\s@]+$/.test(email))
    {
        alert("Please Enter a valid Email Id");
        return false;
    }
    return true;
}
